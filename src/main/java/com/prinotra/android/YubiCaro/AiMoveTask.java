/*
 * Runs one computer move off the UI thread. onPreExecute shows the wait dialog, and doInBackground
 * asks the game's CaroAI for a move on the current board. onPostExecute runs back on the UI
 * thread: it hides the dialog, marks the chosen cell as playerO, records it and widens the
 * CaroGame.minIndex/maxIndex bounds that the next search reads. It then either sets currentTurn to
 * 1 or ends the game on a win.
 */
package com.prinotra.android.YubiCaro;

import android.os.AsyncTask;
import android.widget.Toast;

final class AiMoveTask extends AsyncTask<Void, Void, Coordinate> {
    final CaroGame game;

    AiMoveTask(CaroGame game) {
        this.game = game;
    }

    /**
     * Any exception from the search becomes null, which onPostExecute reports with a toast instead
     * of placing a mark.
     */
    private Coordinate fetchMove() {
        try {
            return this.game.game.findBestMove(this.game.board);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected final Coordinate doInBackground(Void... params) {
        return this.fetchMove();
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected final void onPostExecute(Coordinate result) {
        this.game.hideWaitDialog();
        if (result != null) {
            if (AppMain.settings.muteState == 0 && game.soundEnabled) {
                this.game.clickSound.start();
            }

            // result is already a full-board coordinate, because findBestMove adds its window
            // offset back before returning.
            BoardCell tile = this.game.board.cells[result.x][result.y];
            tile.setState(CellState.playerO);
            tile.invalidate();
            tile.updateAppearance();
            this.game.recordMove(tile);

            // Folds the new mark into the shared bounds. For row 3, column 9 with minIndex 5 and
            // maxIndex 7, the bounds become minIndex 3 and maxIndex 9, so the next search window
            // covers this cell.
            int minIdx = tile.getRow() > tile.getColumn() ? tile.getColumn() : tile.getRow();
            int maxIdx = tile.getRow() > tile.getColumn() ? tile.getRow() : tile.getColumn();
            CaroGame.minIndex = minIdx >= CaroGame.minIndex ? CaroGame.minIndex : minIdx;
            CaroGame.maxIndex = maxIdx <= CaroGame.maxIndex ? CaroGame.maxIndex : maxIdx;
            // Only the cell just placed is tested for a win; without one, the turn counter goes to
            // 1.
            if (!this.game.board.checkAndMarkWin(tile.getRow(), tile.getColumn())) {
                GameBoard.currentTurn = 1;
            } else {
                if (this.game.soundEnabled) {
                    if (AppMain.settings.muteState == 0) {
                        this.game.bgMusic.pause();
                    }

                    if (AppMain.settings.muteState == 0) {
                        this.game.winSound.start();
                    }
                }

                AppMain.settings.recordGame(false);
                this.game.historySize = 0;
                this.game.showResult(0, false);
            }
        } else {
            Toast.makeText(CaroGame.instance, "Error occurred!", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected final void onPreExecute() {
        game.showWaitDialog();
    }
}
