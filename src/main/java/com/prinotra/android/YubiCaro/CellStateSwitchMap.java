/*
 * Maps each CellState ordinal to a fixed case number from 1 to 5 in declaration order, filled once
 * in the static block. Each store sits in its own try, so a NoSuchFieldError for one constant
 * leaves the others set.
 */
package com.prinotra.android.YubiCaro;

final class CellStateSwitchMap {
    static final int[] caseNumbers = new int[CellState.values().length];

    static {
        try {
            caseNumbers[CellState.empty.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            caseNumbers[CellState.playerX.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            caseNumbers[CellState.playerXWin.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        try {
            caseNumbers[CellState.playerO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }

        try {
            caseNumbers[CellState.playerOWin.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }

    }
}
