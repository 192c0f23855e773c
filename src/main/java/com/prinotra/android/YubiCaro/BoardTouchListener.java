/*
 * Sends a finger lift on a board cell to CaroGame.instance.playMove, and ignores touches once this
 * board's game is finished.
 */
package com.prinotra.android.YubiCaro;

import android.view.MotionEvent;
import android.view.View;

final class BoardTouchListener implements View.OnTouchListener {
	
	final GameBoard board;
	
	BoardTouchListener(GameBoard board){
		this.board = board;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		boolean done = false;
		
		if (!board.gameFinished && event.getAction() == MotionEvent.ACTION_UP) {
		    // GameBoard attaches this listener only to BoardCell views, so the cast holds.
		    BoardCell touchedCell = (BoardCell) v;
		    CaroGame.instance.playMove(touchedCell);		    
		    done = true;
		}
		return done;
	}
}
