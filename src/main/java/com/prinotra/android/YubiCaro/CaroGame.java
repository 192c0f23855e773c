/*
 * Runs one Caro match on screen. onCreate builds the GameBoard view, labels, theme and sound
 * players, then calls startGame, which resets the AI, board and move history and, in CPU mode
 * (gameMode 0), may place the CPU's opening O stone. playMove handles a move on a cell: it marks
 * the cell, records it with recordMove and checks for a win, then starts an AiMoveTask, swaps
 * turns or ends the match through showResult. undo walks moveHistory backwards. State is shared
 * through static fields here and in AppMain and GameBoard, such as minIndex, maxIndex, instance,
 * currentTurn and pendingCell.
 */
package com.prinotra.android.YubiCaro;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotra.android.ads.AdsManager;
import com.prinotra.android.ads.Logger;

import java.util.Random;

public class CaroGame extends Activity {

	/**
	 * Smallest and largest row-or-column index played so far. startGame sets minIndex to boardSize
	 * and maxIndex to 0, so the first move, the CPU's opening stone included, sets both.
	 */
	public static int minIndex = 0, maxIndex = 0;
	
	/**
	 * Set to the newest activity in onCreate before startGame runs, because the toasts in
	 * startGame and undo use it as their context.
	 */
	public static CaroGame instance = null;

	/**
	 * Flipped by the sound button; music, click and win sounds play only while this is true and
	 * settings.muteState is 0.
	 */
	boolean soundEnabled = true;
	/**
	 * Created in onCreate only when muteState is 0, so they stay null when muted; onDestroy
	 * releases whichever are non-null.
	 */
	MediaPlayer bgMusic = null, clickSound = null, winSound = null;
	// Set when onPause paused the music, so onResume plays it again.
	private boolean musicPaused = false;

	/**
	 * Built once by showWaitDialog and kept; hideWaitDialog only dismisses it, so later calls
	 * reuse the same dialog.
	 */
	public Dialog waitDialog = null;

	public GameBoard board = null;

	/**
	 * Replaced on every startGame by a new CaroAI built from the current board size, difficulty
	 * and aiFullWidth setting.
	 */
	public CaroAI game = null;
	/**
	 * True after any undo that removed a move in this match, until startGame clears it; a CPU-mode
	 * win with it set earns only the base XP and skips addScore.
	 */
	public boolean undone = false;
	/**
	 * Holds at most 50 cells, oldest first; recordMove drops the ten oldest when full.
	 */
	public BoardCell[] moveHistory = new BoardCell[50];
	/**
	 * Count of valid entries in moveHistory; zeroed by startGame and after every win, so undo then
	 * reports "Undo limited".
	 */
	public int historySize = 0;

	// 1 = CPU moves first, 0 = player moves first
	private int startingPlayer = 1;

	public final void startGame() {
		minIndex = AppMain.boardSize;
		maxIndex = 0;
		
		undone = false;
		historySize = 0;
		
		game = new CaroAI(AppMain.boardSize, AppMain.getDifficultyLevel(), AppMain.aiFullWidth);
		board.resetBoard();
		
		// Background music starts only when sound is not muted in settings and not switched off on
		// this screen.
		if (AppMain.settings.muteState == 0 && soundEnabled) {
			bgMusic.start();
		}
		
		Random rand = new Random();
		// Only CPU mode alternates the opening side; two-player matches start with an empty board.
		if (AppMain.gameMode == 0) {
			if (startingPlayer == 1) { // CPU makes the first move
				// For a 20-cell board, nextInt(10) gives 0 to 9 and values under 5 gain 5, so i
				// lands in 5 to 9, keeping the opening stone off the edge; boardSize must be at
				// least 2 for nextInt to accept the bound.
				int i = rand.nextInt(AppMain.boardSize / 2);
				if (i < 5) 
					i += 5;
				
				int j = rand.nextInt(AppMain.boardSize / 2);
				if (j < 5) 
					j += 5;
				
				BoardCell cell = board.cells[i][j];
				cell.setState(CellState.playerO);
				// The opening stone sets both bounds, e.g. i 7 and j 5 give minIndex 5 and
				// maxIndex 7.
				minIndex = (i > j) ? j : i;
				maxIndex = (i > j) ? i : j;
                cell.invalidate();
                cell.updateAppearance();
		        		        
		        Toast.makeText(CaroGame.instance, "CPU go first!", Toast.LENGTH_SHORT).show();
		        // startingPlayer flips each time, so successive new games in this activity
		        // alternate who opens, starting from settings.firstPlayer.
		        startingPlayer = 0;
			} else {
				Toast.makeText(CaroGame.instance, "Player go first!", Toast.LENGTH_SHORT).show();
		        startingPlayer = 1;
			}
		}

		// nextInt(10) % 2 is 0 for five of the ten values, so the interstitial shows about half
		// the time; the banner is requested on every call.
		if (new Random().nextInt(10) % 2 == 0)
	    	AdsManager.showInterstitial(this);
		AdsManager.showBanner(this, (ViewGroup) findViewById(R.id.adLayout));
	}
	
	/**
	 * winner selects the message: 0 is a CPU-mode loss, 1 or 2 names the winning side in
	 * two-player mode, and larger values are the XP earned in a CPU-mode win; bonus only swaps the
	 * icon in that last case.
	 */
	protected final void showResult(int winner, boolean bonus) {
		final Dialog dialog = new Dialog(this, R.style.CustomDialog);
		dialog.setContentView(R.layout.latest_caro_result_dialog);

		TextView caption = (TextView) dialog.findViewById(R.id.dialog_caption);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Vnthfap3.ttf");
		caption.setTypeface(tf);
		
		if (winner == 0) {
			caption.setText("  You Lost! ");
		} else if (winner <= 2) {
			caption.setText("  Player " + winner + " Wins ! ");
		} else {
			// nextInt(10) % 4 yields 0 or 1 for three values each and 2 or 3 for two values each,
			// so the first two captions appear slightly more often.
			int w = new Random().nextInt(10) % 4;
			if (w == 0)
				caption.setText(" Congratulation! ");
			else if (w == 1)
				caption.setText(" You Win! ");
			else if (w == 2)
				caption.setText(" Victory Sweet! ");
			else if (w == 3)
				caption.setText(" You Best! ");
			else
				caption.setText(" Awesome Win! ");
		}

		ImageView icon = (ImageView) dialog.findViewById(R.id.dialog_icon);
		if (winner == 0) 
			icon.setImageResource(R.drawable.xmark);
		else
			icon.setImageResource(R.drawable.check_mark);

		String s = "";
		if (winner == 0) 
			s = " Good luck next time! ";
		else if (winner <= 2) 
			s = " Good luck playing game! ";
		else {
			// A level-up, passed in as bonus, replaces the check mark with the calendar icon.
			if (bonus)
				icon.setImageResource(R.drawable.calendar_mark);
			
			// For winner 40 and progress 300 this reads "+40 XP (Total: 300 XP)"; progress is read
			// here, after playMove has already called addScore.
			s = "  +" + winner + " XP (";
			s += "Total: " + AppMain.settings.progress + " XP)";        
		}
		
		TextView info = (TextView) dialog.findViewById(R.id.dialog_info);
		info.setTypeface(tf);
		info.setText(s);
		
		Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
		// OK refreshes the XP / Lvl / Win labels and starts a new match inside the same activity.
		ok.setOnClickListener(new RestartDialogListener(this, dialog));

		Button home = (Button) dialog.findViewById(R.id.dialog_home);
		home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Leaves the match: the result dialog is dismissed, then this activity finishes.
				dialog.dismiss();
				CaroGame.this.finish();
			}
		});
		
		Button share = (Button) dialog.findViewById(R.id.dialog_share);
		share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				AppMain.sharePromoApp(CaroGame.this);
			}
		});

		dialog.show();
		
		// Same half-chance interstitial as in startGame, shown once the result dialog is up.
		if (new Random().nextInt(10) % 2 == 0) {
	    	AdsManager.showInterstitial(this);
		}	
		AdsManager.showBanner(this, (ViewGroup) findViewById(R.id.adLayout));
	}

	public final void recordMove(BoardCell cell) {
		// when the history is full, drop the ten oldest moves
		if (historySize == 50) {
			// Example: at 50 entries, entries 10 to 49 shift to 0 to 39 and historySize becomes
			// 40; the new cell goes to index 40, leaving 41, and the dropped moves can no longer
			// be undone.
			for (int i = 0; i < historySize - 10; i ++)
				moveHistory[i] = moveHistory[i + 10];
			historySize -= 10;
		}
		moveHistory[historySize ++] = cell;
	}
	
	public final void undo() {
        if (AppMain.gameMode == 0) {
            // CPU mode removes a pair of moves and needs a third entry left to become
            // GameBoard.pendingCell, hence more than two. E.g. history X1, O1, X2, O2 clears O2
            // and X2, leaves size 2, and re-marks O1 as playerO.
            if (historySize > 2) {
                undone = true;
                BoardCell cell1 = moveHistory[historySize - 1];
                historySize --;
                BoardCell cell2 = moveHistory[historySize - 1];
                historySize --;
                
                cell1.setState(CellState.empty);
                cell1.invalidate();
                cell2.setState(CellState.empty);
                cell2.invalidate();
                
                // Re-marked as playerO and made the pending cell, so this entry is expected to be
                // an O move.
                BoardCell cell3 = moveHistory[historySize - 1];
                cell3.setState(CellState.playerO);
                cell3.invalidate();
                cell3.updateAppearance();
                GameBoard.pendingCell = cell3;
            } else {    
                Toast.makeText(CaroGame.instance, "Undo limited", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Two-player mode removes one move at a time. Example: X at A, then O at B, leaves
            // currentTurn 1; undo clears B, re-sets A to playerX, makes it the pending cell and
            // flips currentTurn to 2 so the O side moves again.
            if (historySize > 1) {
                undone = true;
                BoardCell cell1 = moveHistory[historySize - 1];
                historySize --;
                
                cell1.setState(CellState.empty);
                cell1.invalidate();
                
                BoardCell cell2 = moveHistory[historySize - 1];
                // currentTurn names the side that placed this previous move, so its mark is set
                // again unchanged.
                if (GameBoard.currentTurn == 1)
                    cell2.setState(CellState.playerX);
                else
                    cell2.setState(CellState.playerO);
                cell2.invalidate();
                cell2.updateAppearance();
                GameBoard.pendingCell = cell2;
                
                GameBoard.currentTurn = (GameBoard.currentTurn == 1) ? 2 : 1;
                
            } else {    
                Toast.makeText(CaroGame.instance, "Undo limited", Toast.LENGTH_SHORT).show();
            }
        }

		// Ads run after every undo call, including the limited case.
		if (new Random().nextInt(10) % 2 == 0) {
	    	AdsManager.showInterstitial(this);
		}	
		AdsManager.showBanner(this, (ViewGroup) findViewById(R.id.adLayout));
	}
	
	public final void playMove(BoardCell cell) {
		// The click sound plays even when the tapped cell is occupied and nothing else happens.
		if (soundEnabled && AppMain.settings.muteState == 0) {
			clickSound.start();
		}
		
        if (cell.getState() == CellState.empty) {
        	// The smaller and larger of row and column widen one shared range; e.g. row 7, column
        	// 12 with bounds 9 to 10 gives minIndex 7 and maxIndex 12.
        	int minx = (cell.getRow() > cell.getColumn()) ? cell.getColumn() : cell.getRow();
        	int maxx = (cell.getRow() > cell.getColumn()) ? cell.getRow() : cell.getColumn();
    		minIndex = (minx >= minIndex) ? minIndex : minx;
    		maxIndex = (maxx <= maxIndex) ? maxIndex : maxx;
    		
		    if (AppMain.gameMode == 0) {
		        cell.setState(CellState.playerX);
		        cell.invalidate();
		        cell.updateAppearance();
		        
		        recordMove(cell);
		        
		        // Without a win the move passes to the CPU: currentTurn becomes 2 and a new
		        // AiMoveTask is started with execute().
		        if (!board.checkAndMarkWin(cell.getRow(), cell.getColumn())) {
		            GameBoard.currentTurn = 2;
		            new AiMoveTask(this).execute();
		        } else { 
		            // Music pauses and the win sound plays only when sound is on for this screen
		            // and not muted in settings.
		            if (soundEnabled) {
		                if (AppMain.settings.muteState == 0) {
		                    bgMusic.pause();
		                }
		                if (AppMain.settings.muteState == 0) {
		                    winSound.start();
		                }
		            }
		            
		            // The win is counted before XP is computed, whether or not an undo happened.
		            AppMain.settings.recordGame(true);
		            
		            // Base XP is half of stageValues[0]. It is replaced by getStageValue and the
		            // level-up check only when no undo happened this match.
		            int xp = (AppMain.settings.stageValues[0] / 2);
		            // 5 when settings.firstPlayer is 1, otherwise 1. The value is passed to
		            // addScore.
		            int bonusPoints = (AppMain.settings.firstPlayer == 1) ? 5 : 1;
		            boolean levelUp = false;
		            
		            if (!undone) {
		                xp = AppMain.settings.getStageValue(AppMain.settings.selectedStage);
		                levelUp = AppMain.settings.addScore(AppMain.settings.selectedStage, bonusPoints);
		            }
		            
		            // Clearing the history here blocks undo once the match is decided.
		            historySize = 0;

		            showResult(xp, levelUp);
		        }
		    } else if (AppMain.gameMode == 1) {
		        // currentTurn 1 places X and otherwise O, so side 1 is always X.
		        if (GameBoard.currentTurn == 1) {
		            cell.setState(CellState.playerX);
		            cell.invalidate();
		            cell.updateAppearance();
		        } else {
		            cell.setState(CellState.playerO);
		            cell.invalidate();
		            cell.updateAppearance();
		        }

		        recordMove(cell);

		        if (board.checkAndMarkWin(cell.getRow(), cell.getColumn())) {
		            if (soundEnabled) {
		                if (AppMain.settings.muteState == 0) {
		                    bgMusic.pause();
		                }
		                if (AppMain.settings.muteState == 0) {
		                    winSound.start();
		                }
		            }
		            historySize = 0;
		            
		            // currentTurn is not flipped on a win, so it still names the side that just
		            // moved and showResult shows "Player 1 Wins" or "Player 2 Wins".
		            showResult(GameBoard.currentTurn, false);
		        } else {
		            GameBoard.currentTurn = (GameBoard.currentTurn == 1) ? 2 : 1;
		        }
		    } 
        }
	}
	
	public final void hideWaitDialog() {
    	if (waitDialog != null) {
    		// The dialog is only dismissed, not cleared, so showWaitDialog reuses it.
    		waitDialog.dismiss();
    	}
    }
    
    public final void showWaitDialog() {
		// The layout is chosen from boardTheme only on first creation: 1 black, 2 blue, anything
		// else red; later theme changes do not reach the cached dialog.
		if (waitDialog == null) {
    		waitDialog = new Dialog(this, R.style.CustomDialog);

    		// Not cancelable, so only hideWaitDialog closes it.
    		waitDialog.setCancelable(false);
    		
    		if (AppMain.settings.boardTheme == 1) {
    			waitDialog.setContentView(R.layout.black_progress_dialog);
    		} else if (AppMain.settings.boardTheme == 2) {
    			waitDialog.setContentView(R.layout.blue_progress_dialog);
    		} else {
    			waitDialog.setContentView(R.layout.red_progress_dialog);
    		}
    	} 

    	waitDialog.show();
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.caro_game);
        
        // Set before startGame, which shows toasts through CaroGame.instance.
        instance = this;
        // The board must exist before startGame calls board.resetBoard and reads board.cells.
        board = new GameBoard(this);
        
        ViewGroup boardLayout = (ViewGroup) findViewById(R.id.board_layout);
        boardLayout.addView(board);
        // Undo and New Game each get a listener bound to this activity.
        findViewById(R.id.button_undo).setOnClickListener(new MenuActionListener(this));
        findViewById(R.id.button_new_game).setOnClickListener(new NewGameListener(this));
        
        Button sound = (Button) findViewById(R.id.button_sound);
        // With sound off (muteState not 0) the sound toggle is hidden.
        if (AppMain.settings.muteState != 0) {
        	sound.setVisibility(View.GONE);
        } else {
        	sound.setVisibility(View.VISIBLE);
        	sound.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
        			// The toggle changes soundEnabled and the icon and starts or pauses the music;
        			// click and win sounds check soundEnabled when they fire.
        			soundEnabled = !soundEnabled;
        			((Button) v).setBackgroundResource(soundEnabled ? R.drawable.sound_on : R.drawable.sound_off);
        			
        			if (AppMain.settings.muteState == 0) {
		            	if (soundEnabled) {
		            		if (AppMain.settings.muteState == 0 && bgMusic != null)
		            			bgMusic.start();
		            	} else {
		        			if (bgMusic != null)
		        				bgMusic.pause();
		            	}
        			}
            	}
            });
        }
        
        Button xp = (Button) findViewById(R.id.button_xp);
        // These labels show the settings values as they stand when the activity is created.
        xp.setText("XP: " + AppMain.settings.progress);
        Button level = (Button) findViewById(R.id.button_level);
        level.setText("Lvl: " + AppMain.settings.level);
        Button wins = (Button) findViewById(R.id.button_wins);
        wins.setText("Win: " + AppMain.settings.wins + "/" + AppMain.settings.totalGames);

        final ImageView icon1 = (ImageView) findViewById(R.id.IconPlayer1);
        final ImageView icon2 = (ImageView) findViewById(R.id.IconPlayer2);
        final TextView name1 = (TextView) findViewById(R.id.NamePlayer1);
        final TextView name2 = (TextView) findViewById(R.id.NamePlayer2);
        
        if (AppMain.gameMode == 0) {
            // In CPU mode, settings.firstPlayer 0 puts the player's name on the left, otherwise
            // the CPU's.
            if (AppMain.settings.firstPlayer == 0) {
                name1.setText("Player");
                name2.setText("CPU");
            } else {
            name1.setText("CPU");
            name2.setText("Player");
            }
        } else {
            name1.setText("Player1");
            name2.setText("Player2");            
        }
        
        // The left icon is always the X mark and the right one the O mark; the theme only picks
        // the style.
        if (AppMain.settings.boardTheme == 0) {
            icon1.setImageResource(R.drawable.box_xmark);
            icon2.setImageResource(R.drawable.box_omark);
        } else if (AppMain.settings.boardTheme == 1) {
            icon1.setImageResource(R.drawable.box_xmark_dark);
            icon2.setImageResource(R.drawable.box_omark_dark);
        } else {
            icon1.setImageResource(R.drawable.box_xmark_blue);
            icon2.setImageResource(R.drawable.box_omark_blue);
        }
        
        ViewGroup showTurn1 = (ViewGroup) findViewById(R.id.TurnPlayer1);
        ViewGroup showTurn2 = (ViewGroup) findViewById(R.id.TurnPlayer2);

        // Tapping a turn panel only redraws it.
        showTurn1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                view.invalidate();
            }
        });
        
        showTurn2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                view.invalidate();
            }
        });
        
        ViewGroup mainView = (ViewGroup) findViewById(R.id.layout_caro_game);
               
        if (AppMain.settings.boardTheme == 0) {
        	mainView.setBackgroundResource(R.drawable.background_black_wood);
        } else if (AppMain.settings.boardTheme == 1){
        	mainView.setBackgroundResource(R.drawable.background_blue_plank);
        } else {
        	mainView.setBackgroundResource(R.drawable.background_green_grass);
        }

	   	// MediaPlayer.create returns null when it cannot create the player, so setLooping may
	   	// throw; the catch logs the exception and onCreate goes on.
	   	try {
			if (AppMain.settings.muteState == 0) {
				bgMusic = MediaPlayer.create(this, R.raw.ocean_calm);
				bgMusic.setLooping(true);
			}
			
			if (AppMain.settings.muteState == 0) {
				clickSound = MediaPlayer.create(this, R.raw.clank_go_fx);
				winSound = MediaPlayer.create(this, R.raw.small_victory);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	   	
	   	// Read before startGame, which uses it to choose the opening side in CPU mode.
	   	startingPlayer = AppMain.settings.firstPlayer;
	   	
	    // Runs last so the board, sounds and startingPlayer are all ready.
	    startGame();
	}

    @Override
	protected void onDestroy() {
    	super.onDestroy();
    	
    	// stop is wrapped because bgMusic is null when muted and stop can throw in some player
    	// states; the loop then releases every player that was created.
    	try {
    		bgMusic.stop();
    	} catch (Exception e) { 
    		// ignore!
    	}
    	for (MediaPlayer player : new MediaPlayer[] { bgMusic, clickSound, winSound })
    		if (player != null)
    			player.release();
    }
    
    /**
     * Public method for capturing the Soft Key "Back" button event.
     *
     * @param keyCode The key code for the pushed key.
     * @param msg The key event for the pushed key.
     *
     * @return If we handled the event (true) or not (false).
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Back opens a leave-match dialog: OK and No only dismiss it, Yes finishes the activity,
        // and the third button is hidden. Other keys keep default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final Dialog dialog = new Dialog(this, R.style.CustomPanel);
            dialog.setContentView(R.layout.quit_game_dialog);
            ((TextView) dialog.findViewById(R.id.dialog_caption)).setText("Leave?");
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText("Are you sure to leave this match?");

            Button button1 = (Button) dialog.findViewById(R.id.dialog_ok);
            button1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {    
                    dialog.dismiss();
                }
            });

            Button button2 = (Button) dialog.findViewById(R.id.quit_accept_button);
            button2.setText("Yes");
            button2.setVisibility(View.VISIBLE);
            button2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {    
                    CaroGame.this.finish();
                }
            });
            
            Button button3 = (Button) dialog.findViewById(R.id.quit_reject_button);
            button3.setText("No");
            button3.setVisibility(View.VISIBLE);
            button3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {    
                    dialog.dismiss();
                }
            });
            
            Button button4 = (Button) dialog.findViewById(R.id.thirdButton);
            button4.setVisibility(View.GONE);
            
            dialog.show();
            // Consumed, so the default handling does not finish the activity behind the dialog.
            return true;
        }
        
        return super.onKeyDown(keyCode, msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        Logger.log("CaroGame", "### onPause().....");
        // Remembers whether this pause stopped the music, so onResume restarts only music that was
        // playing, not music the user switched off.
        musicPaused = bgMusic != null && bgMusic.isPlaying();
        if (musicPaused)
        	bgMusic.pause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        Logger.log("CaroGame", "### onResume().....");
        if (musicPaused)
        	bgMusic.start();
        
        // Interstitial about half the time, banner on every resume.
        if (new Random().nextInt(10) % 2 == 0)
	    	AdsManager.showInterstitial(this);
		AdsManager.showBanner(this, (ViewGroup) findViewById(R.id.adLayout));
    }


}
