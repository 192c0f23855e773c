/*
 * Builds a square grid of BoardCell views inside a table layout and judges wins after each move.
 * The constructor picks tile drawables for the theme in AppMain.settings. It then creates one cell
 * per square, each with a BoardTouchListener that passes finished touches on to the game.
 * checkAndMarkWin measures the line through a cell in four directions. On five or more it repaints
 * the run with win tiles and sets gameFinished, which blocks touches until resetBoard clears it.
 * Turn and pending-cell state are static, so all boards share them.
 */
package com.prinotra.android.YubiCaro;

import com.prinotra.android.ads.Logger;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.TableLayout;
import android.widget.TableRow;

public final class GameBoard extends TableLayout {

	/**
	 * Tile drawable ids for the current theme are static, so building a board with another theme
	 * changes them for every board.
	 */
	public static int emptyTileRes;
	public static int xTileRes;
	public static int xLastTileRes;
	public static int xWinTileRes;
	public static int oTileRes;
	public static int oLastTileRes;
	public static int oWinTileRes;
	/**
	 * Turn marker shared by all boards; resetBoard sets it back to 1.
	 */
	public static int currentTurn = 1;
	/**
	 * Cleared by resetBoard and whenever checkAndMarkWin finds a winning run.
	 */
	public static BoardCell pendingCell = null;
	public BoardCell[][] cells = null;
	public int columnCount = 0;
	public int rowCount = 0;
	/**
	 * Once true, BoardTouchListener ignores every touch on this board's cells until resetBoard
	 * runs.
	 */
	boolean gameFinished = false;

	/**
	 * Swaps a plain X or O state for its win state; any other state is kept, but the cell is still
	 * redrawn.
	 */
	private static void markWinningCell(BoardCell cell) {
        if (cell.getState() == CellState.playerX) {
            cell.setState(CellState.playerXWin);
        } else if (cell.getState() == CellState.playerO) {
            cell.setState(CellState.playerOWin);
        }
        cell.invalidate();
    }

	/**
	 * Five or more in a row wins, so a run of six also counts.
	 */
	private static boolean isWinningLength(int sequenceLength) {
		return sequenceLength >= 5;
	}

	public GameBoard(Context context) {
		super(context);
		buildBoard();
	}

	private void buildBoard() {
		Logger.log("GameBoard", "Creating GameBoard...");
		// drawable resource ids of the selected board theme
		switch (AppMain.settings.boardTheme) {
		// default sits above case 0 and falls through into it, so any theme number other than 1 or
		// 2 gets the theme 0 tiles.
		default:
		case 0:
			GameBoard.emptyTileRes = R.drawable.tile_empty_0;
			GameBoard.xTileRes = R.drawable.tile_x_0;
			GameBoard.xLastTileRes = R.drawable.tile_x_last_0;
			GameBoard.xWinTileRes = R.drawable.tile_x_win_0;
			GameBoard.oTileRes = R.drawable.tile_o_0;
			GameBoard.oLastTileRes = R.drawable.tile_o_last_0;
			GameBoard.oWinTileRes = R.drawable.tile_o_win_0;
			break;
		case 1:
			GameBoard.emptyTileRes = R.drawable.tile_empty_1;
			GameBoard.xTileRes = R.drawable.tile_x_1;
			GameBoard.xLastTileRes = R.drawable.tile_x_last_1;
			GameBoard.xWinTileRes = R.drawable.tile_x_win_1;
			GameBoard.oTileRes = R.drawable.tile_o_1;
			GameBoard.oLastTileRes = R.drawable.tile_o_last_1;
			GameBoard.oWinTileRes = R.drawable.tile_o_win_1;
			break;
		case 2:
			GameBoard.emptyTileRes = R.drawable.tile_empty_2;
			GameBoard.xTileRes = R.drawable.tile_x_2;
			GameBoard.xLastTileRes = R.drawable.tile_x_last_2;
			GameBoard.xWinTileRes = R.drawable.tile_x_win_2;
			GameBoard.oTileRes = R.drawable.tile_o_2;
			GameBoard.oLastTileRes = R.drawable.tile_o_last_2;
			GameBoard.oWinTileRes = R.drawable.tile_o_win_2;
			break;
		}
		// Rows and columns both take AppMain.boardSize, so the board is always square.
		this.rowCount = AppMain.boardSize;
		this.columnCount = AppMain.boardSize;
		Logger.log("GameBoard", "mNumRow = " + this.rowCount + ", mNumCol = "
				+ this.columnCount);
		// Cells are indexed [row][column], and equal min and max sizes pin every tile to AppMain's
		// cell size.
		this.cells = new BoardCell[rowCount][columnCount];
		for (int r = 0; r < this.rowCount; ++r) {
			TableRow tableRow = new TableRow(getContext());
			for (int c = 0; c < this.columnCount; ++c) {
				cells[r][c] = new BoardCell(getContext());
				cells[r][c].setMaxWidth(AppMain.cellWidth);
				cells[r][c].setMaxHeight(AppMain.cellHeight);
				cells[r][c].setMinimumWidth(AppMain.cellWidth);
				cells[r][c].setMinimumHeight(AppMain.cellHeight);
				cells[r][c].setState(CellState.empty);
				cells[r][c].setBackgroundResource(GameBoard.emptyTileRes);
				cells[r][c].setRow(r);
				cells[r][c].setColumn(c);
				cells[r][c].setClickable(true);
				cells[r][c].setOnTouchListener(new BoardTouchListener(this));
				tableRow.addView(cells[r][c]);
			}
			this.addView(tableRow);
		}
	}

	/**
	 * Cells are reused rather than rebuilt, so the theme and size stay as first built.
	 */
	public void resetBoard() {
		this.gameFinished = false;
		GameBoard.pendingCell = null;
		GameBoard.currentTurn = 1;
		for (int r = 0; r < this.rowCount; ++r)
			for (int c = 0; c < this.columnCount; ++c) {
				this.cells[r][c].setState(CellState.empty);
				this.cells[r][c].invalidate();
			}
	}

	/**
	 * Counts equal states outward from (row, col) along four lines, starting at 1 for the cell
	 * itself. Example: X sits in columns 2 to 6 of a row and the move is at column 4. The right
	 * walk adds columns 5 and 6 and the left walk adds 3 and 2, giving 5. That run is then marked
	 * and true is returned. Several lines can win at once, and each is marked.
	 */
	public boolean checkAndMarkWin(int row, int col) {
		Logger.log("GameBoard", "## checkAndSetFinish... ");

		int length;
        // check horizontal line
        length = 1;
        // Each walk stops at the board edge or at the first cell whose state differs from the
        // centre cell.
        for (int i = col + 1; i < columnCount && cells[row][col].getState() == cells[row][i].getState(); ++i)
            length++;
        for (int i = col - 1; i >= 0 && cells[row][col].getState() == cells[row][i].getState(); --i)
            length++;
        if (isWinningLength(length)) {
            pendingCell = null;
            for (int i = col + 1; i < columnCount && cells[row][col].getState() == cells[row][i].getState(); ++i)
            	markWinningCell(cells[row][i]);
            for (int i = col - 1; i >= 0 && cells[row][col].getState() == cells[row][i].getState(); --i)
            	markWinningCell(cells[row][i]);
            this.gameFinished = true;
        }


        // check vertical line
        length = 1;
        for (int i = row + 1; i < rowCount && cells[row][col].getState() == cells[i][col].getState(); ++i)
            length++;
        for (int i = row - 1; i >= 0 && cells[row][col].getState() == cells[i][col].getState(); --i)
            length++;
        if (isWinningLength(length)) {
            pendingCell = null;
            for (int i = row + 1; i < rowCount && cells[row][col].getState() == cells[i][col].getState(); ++i)
            	markWinningCell(cells[i][col]);
            for (int i = row - 1; i >= 0 && cells[row][col].getState() == cells[i][col].getState(); --i)
            	markWinningCell(cells[i][col]);
            this.gameFinished = true;
        }

        // check backslash diagonal line
        length = 1;
        int posCol = col + 1;
        for (int i = row + 1; i < rowCount && posCol < columnCount
                && cells[row][col].getState() == cells[i][posCol].getState(); ++i, ++posCol)
            length++;
        posCol = col - 1;
        for (int i = row - 1; i >= 0 && posCol >= 0
                && cells[row][col].getState() == cells[i][posCol].getState(); --i, --posCol)
            length++;
        if (isWinningLength(length)) {
            pendingCell = null;
            posCol = col + 1;
            for (int i = row + 1; i < rowCount && posCol < columnCount
                    && cells[row][col].getState() == cells[i][posCol].getState(); ++i, ++posCol)
            	markWinningCell(cells[i][posCol]);
            posCol = col - 1;
            for (int i = row - 1; i >= 0 && posCol >= 0
                    && cells[row][col].getState() == cells[i][posCol].getState(); --i, --posCol)
            	markWinningCell(cells[i][posCol]);
            this.gameFinished = true;
        }

        // check slash diagonal line
        length = 1;
        posCol = col - 1;
        for (int i = row + 1; i < rowCount && posCol >= 0
                && cells[row][col].getState() == cells[i][posCol].getState(); ++i, --posCol)
            length++;
        posCol = col + 1;
        for (int i = row - 1; i >= 0 && posCol < columnCount
                && cells[row][col].getState() == cells[i][posCol].getState(); --i, ++posCol)
            length++;
        if (isWinningLength(length)) {
            pendingCell = null;
            posCol = col - 1;
            for (int i = row + 1; i < rowCount && posCol >= 0
                    && cells[row][col].getState() == cells[i][posCol].getState(); ++i, --posCol)
            	markWinningCell(cells[i][posCol]);
            posCol = col + 1;
            for (int i = row - 1; i >= 0 && posCol < columnCount
                    && cells[row][col].getState() == cells[i][posCol].getState(); --i, ++posCol)
            	markWinningCell(cells[i][posCol]);
            this.gameFinished = true;
        }
        
        // The centre is marked only after all four lines are checked, because every walk compares
        // against its state. Marked earlier, it would hold a win state that no plain neighbour
        // matches.
        if (gameFinished)
        	markWinningCell(cells[row][col]);
		// gameFinished is a field, so once set it stays true on later calls until resetBoard, even
		// for a move that forms no line.
		return gameFinished;
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Logger.log("GameBoard", "onTouchEvent " + event.getX() + " - " + event.getY());
		if (event.getAction() == MotionEvent.ACTION_UP) {
		}
		// The board claims no touch; moves arrive through each cell's BoardTouchListener instead.
		return false;
	}

}
