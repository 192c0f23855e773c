package com.prinotra.android.YubiCaro;

/**
 * Maps each CellState ordinal to a 1-based case number. Each entry is guarded, so a missing
 * constant leaves its slot at 0 instead of breaking class initialisation.
 */
final class CellStateSwitchMap {
    static final int[] $SwitchMap$com$prinotra$android$YubiCaro$CellState = new int[CellState.values().length];

    static {
        try {
            $SwitchMap$com$prinotra$android$YubiCaro$CellState[CellState.empty.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$prinotra$android$YubiCaro$CellState[CellState.playerX.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$prinotra$android$YubiCaro$CellState[CellState.playerXWin.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$prinotra$android$YubiCaro$CellState[CellState.playerO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$prinotra$android$YubiCaro$CellState[CellState.playerOWin.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }

    }
}
