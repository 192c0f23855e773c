/*
 * Lists the five states a board cell can show, with separate win states for each side.
 */
package com.prinotra.android.YubiCaro;

public enum CellState {
    empty,
    playerX,
    playerXWin,
    playerO,
    playerOWin
}
