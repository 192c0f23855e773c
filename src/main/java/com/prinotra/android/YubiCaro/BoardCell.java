/*
 * An ImageView for one board square that carries its CellState and grid position and picks its
 * background from that state. Only the cell held in the static GameBoard.pendingCell shows the
 * last-move highlight: updateAppearance claims that field, and onDraw paints every other cell from
 * its state. State stays in the engine's X/O terms, and firstPlayer only decides which image each
 * side gets. So the AI's playerO marks show with X images when firstPlayer is not 0.
 */
package com.prinotra.android.YubiCaro;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

public final class BoardCell extends ImageView {
    private CellState state;
    /**
     * row and column are not set by the constructor; callers must set them before AiMoveTask reads
     * them to index the board and update the search bounds.
     */
    private int row;
    private int column;

    public BoardCell(Context p_context) {
        super(p_context);
        this.state = CellState.empty;
    }

    public final CellState getState() {
        return this.state;
    }


    public final void setRow(int row) {
        this.row = row;
    }

    public final void setState(CellState state) {
        this.state = state;
    }

    public final int getRow() {
        return row;
    }

    public final void setColumn(int column) {
        this.column = column;
    }

    public final int getColumn() {
        return column;
    }

    /**
     * Makes this cell the highlighted pending cell and redraws the previous one so it loses its
     * highlight. When the computer moves first (firstPlayer 1) the X and O resources swap.
     */
    public final void updateAppearance() {
        // The old pending cell is kept so it can be invalidated after the field moves on; its next
        // onDraw then repaints it from its state, without the highlight.
        BoardCell lastPendingCell = GameBoard.pendingCell;
        GameBoard.pendingCell = this;

        // Only X and O states get a highlight here; an empty or win cell keeps whatever background
        // it already had.
        if (AppMain.settings.firstPlayer == 0) {
            if (this.state == CellState.playerX) {
                this.setBackgroundResource(GameBoard.xLastTileRes);
            } else if (this.state == CellState.playerO) {
                this.setBackgroundResource(GameBoard.oLastTileRes);
            }
        } else if (this.state == CellState.playerX) {
            this.setBackgroundResource(GameBoard.oLastTileRes);
        } else if (this.state == CellState.playerO) {
            this.setBackgroundResource(GameBoard.xLastTileRes);
        }

        this.invalidate();
        if (lastPendingCell != null) {
            lastPendingCell.invalidate();
        }

    }

    @Override
    protected final void onDraw(Canvas p_canvas) {
        // The background is reset from state on each draw of a non-pending cell, so a state change
        // made elsewhere shows once that cell is invalidated.
        super.onDraw(p_canvas);
        // The pending cell is skipped here so the highlight set in updateAppearance is kept. Other
        // cells are drawn from their state, with X and O resources swapped by firstPlayer.
        if (this != GameBoard.pendingCell) {
            if (AppMain.settings.firstPlayer == 0) {
                switch (state) {
                    case empty:
                        this.setBackgroundResource(GameBoard.emptyTileRes);
                        break;
                    case playerX:
                        this.setBackgroundResource(GameBoard.xTileRes);
                        break;
                    case playerXWin:
                        this.setBackgroundResource(GameBoard.xWinTileRes);
                        break;
                    case playerO:
                        this.setBackgroundResource(GameBoard.oTileRes);
                        break;
                    case playerOWin:
                        this.setBackgroundResource(GameBoard.oWinTileRes);
                }
            } else {
                switch (state) {
                    case empty:
                        this.setBackgroundResource(GameBoard.emptyTileRes);
                        break;
                    case playerX:
                        this.setBackgroundResource(GameBoard.oTileRes);
                        break;
                    case playerXWin:
                        this.setBackgroundResource(GameBoard.oWinTileRes);
                        break;
                    case playerO:
                        this.setBackgroundResource(GameBoard.xTileRes);
                        break;
                    case playerOWin:
                        this.setBackgroundResource(GameBoard.xWinTileRes);
                }
            }
        }

    }
}
