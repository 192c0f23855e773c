/*
 * Holds a size-by-size char grid that the search plays on in place, each cell starting as a space,
 * which CaroAI treats as empty and its patterns match with \s.
 */
package com.prinotra.android.YubiCaro;

final class CharBoard {
    final CaroAI solver;
    public int size;
    public char[][] cells;

    public CharBoard(CaroAI p_AI, int size) {
        this.solver = p_AI;
        this.size = size;
        this.cells = new char[this.size][this.size];

        for (int row = 0; row < this.size; ++row) {
            for (int column = 0; column < this.size; ++column) {
                this.cells[row][column] = ' ';
            }
        }

    }
}
