/*
 * Checks the rules under the user's tasks: the win test in all four directions and at the edges,
 * the computer's replies, the score and level sums with the save file, the difficulty bounds, undo
 * limits, history trimming, and which launch prompt the counters and server answers select. Tests
 * set fields and static state such as CaroGame.minIndex and AppMain.settings directly, to build
 * positions without playing them.
 */
package com.prinotra.android.YubiCaro;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.prinotra.android.ads.DeviceInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules that the jobs rest on. */
public class RulesTest extends AppDriver {

	/* Puts X on the given cells of a fresh board, checks the win at the first, and counts marked cells. */
	static int winMarks(GameBoard board, int[][] cells) {
		// Cells are set directly, with no turns or computer moves, and the first listed cell is
		// where the check starts, so a case can start from the middle of a run.
		board.resetBoard();
		for (int[] rc : cells)
			board.cells[rc[0]][rc[1]].setState(CellState.playerX);
		boolean won = board.checkAndMarkWin(cells[0][0], cells[0][1]);
		int marked = 0;
		for (BoardCell[] row : board.cells)
			for (BoardCell cell : row)
				if (cell.getState() == CellState.playerXWin)
					marked++;
		// Gives the number of win-marked cells, made negative when checkAndMarkWin reports no win.
		// So 0 means no win and no marks, and a negative value would show marks left by a failed
		// check.
		return won ? marked : -marked;
	}

	@Test
	public void fiveInARowInEachDirectionAndAtTheEdges() {
		startApp();
		// A board of its own that no activity shows, with main as its context.
		GameBoard board = new GameBoard(main);
		// across, at the right edge, checked from the middle
		assertEquals(5, winMarks(board, new int[][] { { 0, 17 }, { 0, 15 }, { 0, 16 }, { 0, 18 }, { 0, 19 } }));
		// down, at the bottom edge
		assertEquals(5, winMarks(board, new int[][] { { 19, 19 }, { 18, 19 }, { 17, 19 }, { 16, 19 }, { 15, 19 } }));
		// down-right, from the corner
		assertEquals(5, winMarks(board, new int[][] { { 0, 0 }, { 1, 1 }, { 2, 2 }, { 3, 3 }, { 4, 4 } }));
		// down-left, at the left edge
		assertEquals(5, winMarks(board, new int[][] { { 15, 4 }, { 16, 3 }, { 17, 2 }, { 18, 1 }, { 19, 0 } }));
		// a longer run wins too
		assertEquals(6, winMarks(board, new int[][] { { 5, 5 }, { 5, 6 }, { 5, 7 }, { 5, 8 }, { 5, 9 }, { 5, 10 } }));
		// four, or four broken by a gap, do not win and mark nothing
		assertEquals(0, winMarks(board, new int[][] { { 5, 5 }, { 5, 6 }, { 5, 7 }, { 5, 8 } }));
		// A gap at (5, 7) and a stone below at (6, 5): from (5, 5) no direction reaches more than
		// two.
		assertEquals(0, winMarks(board, new int[][] { { 5, 5 }, { 5, 6 }, { 5, 8 }, { 5, 9 }, { 6, 5 } }));
		// an O in the line breaks it
		board.resetBoard();
		// X X O X X in row 9, so the O splits the line into two pairs.
		for (int c = 0; c < 5; c++)
			board.cells[9][c].setState(c == 2 ? CellState.playerO : CellState.playerX);
		assertFalse(board.checkAndMarkWin(9, 0));
	}

	@Test
	public void computerFinishesItsFourAndThePlayerLoses() {
		startApp();
		CaroGame game = tapToGame(R.id.start_play_btn);
		// Four O in row 5, columns 5 to 8, and the static bounds are set to 5 and 8, the span of
		// that run.
		for (int c = 5; c < 9; c++)
			game.board.cells[5][c].setState(CellState.playerO);
		CaroGame.minIndex = 5;
		CaroGame.maxIndex = 8;
		// A player move far away leaves the computer to complete five in row 5, giving five O win
		// marks, a loss and no XP.
		tapCell(game, 9, 9);
		assertEquals(5, count(game, CellState.playerOWin));
		assertEquals("  You Lost! ", text(dialog(), R.id.dialog_caption));
		GameSaveData saved = GameSaveData.loadFromFile();
		assertEquals(1, saved.totalGames);
		assertEquals(0, saved.wins);
		assertEquals(0, saved.progress);
	}

	@Test
	public void computerRepliesOnlyOnEmptyCells() {
		startApp();
		CaroGame game = tapToGame(R.id.start_play_btn);
		// the first tap on the diagonal, near a corner, and after the computer opened at (9, 9)
		int[][] openings = { { 10, 10 }, { 1, 1 }, { 9, 9, 10, 10 } };
		for (int[] opening : openings) {
			// Forty seeds vary the computer's random choices. Each time the tapped cell must stay
			// X and the O count must rise by exactly one (1 in all for two numbers, 2 for four),
			// so the reply never lands on a taken cell.
			for (int seed = 0; seed < 40; seed++) {
				game.board.resetBoard();
				// minIndex above maxIndex gives an empty span, as on a fresh board.
				CaroGame.minIndex = AppMain.boardSize;
				CaroGame.maxIndex = 0;
				if (opening.length == 4)
					game.board.cells[opening[0]][opening[1]].setState(CellState.playerO);
				game.game.random = new Random(seed);
				int row = opening[opening.length - 2], col = opening[opening.length - 1];
				tapCell(game, row, col);
				assertEquals(CellState.playerX, state(game, row, col));
				assertEquals(opening.length / 2, count(game, CellState.playerO));
			}
		}
	}

	@Test
	public void scoreLevelsUpAtThreeTimesTheTopStageAndSurvivesARestart() throws Exception {
		startApp();
		GameSaveData data = AppMain.settings;
		// Progress adds up across calls: 45 is below 60, so addScore returns false and level 3
		// stays locked.
		assertFalse(data.addScore(2, 1));
		assertFalse(data.addScore(2, 1));
		assertFalse(data.addScore(0, 0));
		assertEquals(45, data.progress);
		assertFalse(data.unlockedLevels[2]);
		// 15 for stage 1 and a bonus of 3 reach 63, past 3 x 20
		assertTrue(data.addScore(1, 3));
		assertEquals(63, data.progress);
		assertEquals(2, data.level);
		assertArrayEquals(new int[] { 15, 20, 45 }, data.stageValues);
		assertTrue(data.unlockedLevels[2]);
		assertFalse(data.unlockedLevels[3]);

		// loadFromFile reads what addScore wrote, with no separate save call, so the level and
		// stage values outlive a restart.
		GameSaveData loaded = GameSaveData.loadFromFile();
		assertEquals(63, loaded.progress);
		assertEquals(2, loaded.level);
		assertArrayEquals(new int[] { 15, 20, 45 }, loaded.stageValues);

		// An unreadable save file loads as fresh data with progress 0 instead of failing.
		try (FileOutputStream out = new FileOutputStream(DeviceInfo.dataDir + "data.bin")) {
			out.write("not a save".getBytes());
		}
		assertEquals(0, GameSaveData.loadFromFile().progress);
	}

	@Test
	public void difficultyIsCappedAndFloored() {
		startApp();
		// Level 9 on stage 2 is held at the cap of 7, and level 1 on stage 0 at the floor of 1.
		AppMain.settings.level = 9;
		AppMain.settings.selectedStage = 2;
		assertEquals(7, AppMain.getDifficultyLevel());
		AppMain.settings.level = 1;
		AppMain.settings.selectedStage = 0;
		assertEquals(1, AppMain.getDifficultyLevel());
	}

	@Test
	public void undoNeedsMovesBeforeTheLastOnes() {
		startApp();
		CaroGame game = tapToGame(R.id.start_play_btn);
		// Against the computer one move pair is too few to undo, and in two-player mode one move
		// is, so the stones stay.
		tapCell(game, 10, 10);
		tap(game.findViewById(R.id.button_undo));
		assertEquals("Undo limited", toast());
		assertEquals(CellState.playerX, state(game, 10, 10));

		game = tapToGame(R.id.continue_play_btn);
		tapCell(game, 3, 3);
		tap(game.findViewById(R.id.button_undo));
		assertEquals("Undo limited", toast());
		assertEquals(CellState.playerX, state(game, 3, 3));
	}

	@Test
	public void historyDropsItsOldestTenAtFifty() {
		startApp();
		CaroGame game = tapToGame(R.id.continue_play_btn);
		// Records 51 cells row by row. Once 50 are held, the oldest 10 are dropped, leaving 40,
		// and the 51st makes 41. The first kept is move 10 at (0, 10) and the last is move 50 at
		// (2, 10).
		for (int i = 0; i < 51; i++)
			game.recordMove(game.board.cells[i / 20][i % 20]);
		assertEquals(41, game.historySize);
		assertSame(game.board.cells[0][10], game.moveHistory[0]);
		assertSame(game.board.cells[2][10], game.moveHistory[40]);
	}

	@Test
	public void launchCountPicksThePrompt() {
		// Launch_Total 4 gives no prompt, while 14 gives the rate dialog, whose bt_setting opens a
		// store page and closes the dialog.
		launchPrefs().edit().putInt("Launch_Total", 4).commit();
		startApp();
		assertNull(dialog());
		launchPrefs().edit().putInt("Launch_Total", 14).commit();
		startApp();
		Dialog rate = dialog();
		assertEquals(" Do you enjoy our apps?", text(rate, R.id.dialog_title));
		tap(rate, R.id.bt_setting);
		assertFalse(rate.isShowing());
		assertEquals("market://details?id=com.example.gomoku", startedUrl(main));
	}

	@Test
	public void tenOfflineLaunchesShowTheUpdateAlert() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this launch counts as offline; seeded at 9, it is the tenth and
		// shows the update alert.
		shadowOf(cm).setActiveNetworkInfo(null);
		launchPrefs().edit().putInt("Offline_Count", 9).commit();
		startApp();
		Dialog alert = dialog();
		assertEquals(" Alert Update", text(alert, R.id.dialog_title));
		assertEquals(View.VISIBLE, alert.findViewById(R.id.bt_setting).getVisibility());
		assertEquals(10, launchPrefs().getInt("Offline_Count", 0));

		// the fifth alert in a row offers no update
		launchPrefs().edit().putInt("ShowForce_Count", 4).commit();
		startApp();
		alert = dialog();
		assertEquals(View.GONE, alert.findViewById(R.id.bt_setting).getVisibility());
		// Exit on the alert finishes the app.
		tap(alert, R.id.bt_exit);
		assertTrue(main.isFinishing());
	}

	@Test
	public void serverAnswersThatShowNoPromptOrForceTheUpdate() throws Exception {
		// Version 1.0 with 1 in the second field brings no dialog, and the promo names this app's
		// own package with a final 0.
		startServer(serverData("1.0\t1\tmarket://x\tSame version\n", "Chess\tc.png\tcom.prinotra.android.YubiCaro\t0\n", "",
				"c.png"));
		launchPrefs().edit().putInt("Launch_Total", 1).commit();
		startApp();
		assertNull(dialog());
		// a promo of an installed app with id 0 is skipped
		startApp();
		assertNull(dialog());

		// Version 2.0 with the same field gives a dialog with no cancel button and an exit button
		// reading Quit, which finishes the app.
		startServer(serverData("2.0\t1\tmarket://x\tMust update\n", "", ""));
		launchPrefs().edit().putInt("Launch_Total", 3).commit();
		startApp();
		Dialog forced = dialog();
		assertEquals(View.GONE, forced.findViewById(R.id.bt_cancel).getVisibility());
		assertEquals("Quit", text(forced, R.id.bt_exit));
		tap(forced, R.id.bt_exit);
		assertTrue(main.isFinishing());
	}
}
