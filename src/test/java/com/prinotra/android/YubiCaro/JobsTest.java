/*
 * Runs each user task end to end through AppDriver: every test starts AppMain fresh, taps through
 * menus, dialogs and board cells, and checks what the user sees and what the app stores or asks
 * Android to open. Tests that need the network first start a local server over files they make;
 * the others leave the server URL on an unused port. Board tests rely on a 20 x 20 board where
 * five in a row wins, and on the computer replying inside the same tapCell step.
 */
package com.prinotra.android.YubiCaro;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prinotra.android.ads.DeviceInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test for each use of the app, each from the app's own start. */
public class JobsTest extends AppDriver {

	/**
	 * The app's own store page, which share text and this app's update actions are expected to
	 * carry.
	 */
	static final String OWN_STORE_PAGE = "market://details?id=com.prinotra.android.YubiCaro";

	/* Four X already stand in row 0; the tap on the fifth wins. */
	static void winRowZero(CaroGame game) {
		// The four stones are set directly, with no turns and no computer replies, so only the tap
		// on (0, 4) is played as a move.
		for (int c = 0; c < 4; c++)
			game.board.cells[0][c].setState(CellState.playerX);
		tapCell(game, 0, 4);
	}

	@Test
	public void start() throws Exception {
		// Empty answer files give a reachable server with nothing to offer, so the launch request
		// can be read from its log.
		startServer(serverData("", "", ""));
		startApp();
		int[] buttons = { R.id.main_setting_btn, R.id.main_info_btn, R.id.start_play_btn, R.id.continue_play_btn,
				R.id.start_play3_btn, R.id.play_marketapp, R.id.show_panel_btn, R.id.refresh_panel_btn, R.id.more_app_btn };
		for (int id : buttons) {
			// isShown needs the view and every parent visible, and each of the nine buttons must
			// carry a label that is not blank.
			assertTrue(main.findViewById(id).isShown());
			assertFalse(text(main, id).trim().isEmpty());
		}
		// A first launch writes the save file, starts at level 1, counts one launch and reports it
		// with offline=0 and first=true.
		assertTrue(new File(DeviceInfo.dataDir + "data.bin").exists());
		assertEquals(1, AppMain.settings.level);
		assertEquals(1, launchPrefs().getInt("Launch_Total", 0));
		assertTrue(serverLog().contains("GET /carogame/launch?offline=0&first=true"));
	}

	@Test
	public void playAgainstComputer() {
		startApp();
		CaroGame game = tapToGame(R.id.start_play_btn);
		assertEquals("Player go first!", toast());
		assertEquals(20, game.board.rowCount);
		assertEquals(20, game.board.columnCount);
		// One player tap yields exactly one computer O, and the wait dialog is closed again
		// because the reply ran in the same step.
		tapCell(game, 10, 10);
		assertEquals(CellState.playerX, state(game, 10, 10));
		assertEquals(1, count(game, CellState.playerO));
		assertFalse(game.waitDialog.isShowing());

		winRowZero(game);
		// Every cell of the winning run turns into playerXWin.
		for (int c = 0; c < 5; c++)
			assertEquals(CellState.playerXWin, state(game, 0, c));
		assertNotEquals("  You Lost! ", text(dialog(), R.id.dialog_caption));
		// A win here gives 15 XP, and it is saved at once: loadFromFile reads back 1 game, 1 win
		// and progress 15.
		assertEquals("  +15 XP (Total: 15 XP)", text(dialog(), R.id.dialog_info));
		GameSaveData saved = GameSaveData.loadFromFile();
		assertEquals(1, saved.totalGames);
		assertEquals(1, saved.wins);
		assertEquals(15, saved.progress);
	}

	@Test
	public void twoPlayers() {
		startApp();
		// continue_play_btn opens the two-player game, in which player 1 is named Player1.
		CaroGame game = tapToGame(R.id.continue_play_btn);
		assertEquals("Player1", text(game, R.id.NamePlayer1));
		// Turns alternate, so row 0 gets X and row 1 gets O, four each, before the ninth tap
		// completes five X in row 0.
		for (int c = 0; c < 4; c++) {
			tapCell(game, 0, c);
			tapCell(game, 1, c);
		}
		assertEquals(CellState.playerX, state(game, 0, 3));
		assertEquals(CellState.playerO, state(game, 1, 3));
		tapCell(game, 0, 4);
		assertEquals("  Player 1 Wins ! ", text(dialog(), R.id.dialog_caption));
		assertEquals(CellState.playerXWin, state(game, 0, 4));
	}

	@Test
	public void undo() {
		startApp();
		CaroGame game = tapToGame(R.id.start_play_btn);
		// With no moves yet, undo only shows the toast.
		tap(game.findViewById(R.id.button_undo));
		assertEquals("Undo limited", toast());
		// Two player taps leave two X and two O; one undo removes the last pair, the player's (14,
		// 14) and the computer's reply, leaving one of each.
		tapCell(game, 10, 10);
		tapCell(game, 14, 14);
		assertEquals(2, count(game, CellState.playerO));
		tap(game.findViewById(R.id.button_undo));
		assertEquals(CellState.empty, state(game, 14, 14));
		assertEquals(1, count(game, CellState.playerX));
		assertEquals(1, count(game, CellState.playerO));

		// In two-player mode one undo removes only the last stone and gives the turn back to O, so
		// the next tap places O.
		game = tapToGame(R.id.continue_play_btn);
		tapCell(game, 0, 0);
		tapCell(game, 1, 1);
		tap(game.findViewById(R.id.button_undo));
		assertEquals(CellState.empty, state(game, 1, 1));
		tapCell(game, 2, 2);
		assertEquals(CellState.playerO, state(game, 2, 2));
	}

	@Test
	public void newGameAndResultDialog() {
		startApp();
		CaroGame game = tapToGame(R.id.start_play_btn);
		tapCell(game, 10, 10);
		// New game clears the board and swaps who starts, so the computer opens with one O and no
		// X.
		tap(game.findViewById(R.id.button_new_game));
		assertEquals("CPU go first!", toast());
		assertEquals(0, count(game, CellState.playerX));
		assertEquals(1, count(game, CellState.playerO));

		winRowZero(game);
		Dialog result = dialog();
		// Share starts a chooser whose EXTRA_INTENT is an ACTION_SEND with the store page as its
		// text.
		tap(result, R.id.dialog_share);
		Intent chooser = shadowOf(game).getNextStartedActivity();
		Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(OWN_STORE_PAGE, sent.getStringExtra(Intent.EXTRA_TEXT));
		// OK closes the result and starts the next game with the player first again; the labels
		// show 15 XP and one win in one game, and no win marks remain.
		tap(result, R.id.dialog_ok);
		assertFalse(result.isShowing());
		assertEquals("Player go first!", toast());
		assertEquals("XP: 15", text(game, R.id.button_xp));
		assertEquals("Win: 1/1", text(game, R.id.button_wins));
		assertEquals(0, count(game, CellState.playerXWin));

		winRowZero(game);
		// Home on the result dialog finishes the game activity.
		tap(dialog(), R.id.dialog_home);
		assertTrue(game.isFinishing());
	}

	@Test
	public void soundAndLeaving() {
		startApp();
		// Sound is off by default, so the game hides its sound button.
		assertFalse(tapToGame(R.id.start_play_btn).findViewById(R.id.button_sound).isShown());
		// Turning sound on in the settings dialog and confirming with bt_setting makes the next
		// game show the button and play music.
		tap(main.findViewById(R.id.start_play3_btn));
		tap(dialog(), R.id.check_sound);
		tap(dialog(), R.id.bt_setting);
		CaroGame game = tapToGame(R.id.start_play_btn);
		View sound = game.findViewById(R.id.button_sound);
		assertTrue(game.bgMusic.isPlaying());
		tap(sound);
		assertFalse(game.bgMusic.isPlaying());
		tap(sound);
		assertTrue(game.bgMusic.isPlaying());
		// leaving the app pauses the music, and coming back plays it again
		gameRun.pause().stop();
		assertFalse(game.bgMusic.isPlaying());
		gameRun.start().resume();
		assertTrue(game.bgMusic.isPlaying());

		// Back in a game asks "Leave?": rejecting closes the dialog and keeps the game, and
		// accepting finishes it.
		pressBack(game);
		Dialog leave = dialog();
		assertEquals("Leave?", text(leave, R.id.dialog_caption));
		tap(leave, R.id.quit_reject_button);
		assertFalse(leave.isShowing());
		assertFalse(game.isFinishing());
		pressBack(game);
		tap(dialog(), R.id.quit_accept_button);
		assertTrue(game.isFinishing());
	}

	/**
	 * Radio buttons and check boxes are both CompoundButton, so one helper reads either.
	 */
	static boolean checked(Dialog dialog, int id) {
		return ((CompoundButton) dialog.findViewById(id)).isChecked();
	}

	@Test
	public void settings() {
		startApp();
		tap(main.findViewById(R.id.start_play3_btn));
		Dialog settings = dialog();
		// Defaults: first theme, player starts, normal level, vibrate on, sound and hint off.
		for (int id : new int[] { R.id.rbTheme0, R.id.rbPlayerYou, R.id.rbLevelNormal, R.id.check_vibrate })
			assertTrue(checked(settings, id));
		assertFalse(checked(settings, R.id.check_sound));
		assertFalse(checked(settings, R.id.check_hint));
		int[] picks = { R.id.rbTheme2, R.id.rbPlayerComputer, R.id.rbLevelHard, R.id.check_sound, R.id.check_hint };
		for (int id : picks)
			tap(settings, id);
		tap(settings, R.id.check_vibrate);
		SeekBar volume = settings.findViewById(R.id.music_controller);
		// After the bar is set to 3 and touched, the music stream volume is 3.
		volume.setProgress(3);
		volume.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		tap(settings, R.id.bt_setting);

		// With the static settings cleared, the next start has to restore them, so the checks
		// below show that the choices outlive the in-memory copy.
		AppMain.settings = null;
		startApp();
		tap(main.findViewById(R.id.start_play3_btn));
		for (int id : picks)
			assertTrue(checked(dialog(), id));
		assertFalse(checked(dialog(), R.id.check_vibrate));
		// Hard at level 1 gives a difficulty of 2.
		assertEquals(2, AppMain.getDifficultyLevel());
		CaroGame game = tapToGame(R.id.start_play_btn);
		assertEquals("CPU go first!", toast());
		assertEquals("CPU", text(game, R.id.NamePlayer1));
		// The chosen theme sets the board's empty tile resource and the game background, checked
		// here by a resource id and the colour of the top-left pixel.
		assertEquals(0x7f020014, GameBoard.emptyTileRes);
		Bitmap background = ((BitmapDrawable) game.findViewById(R.id.layout_caro_game).getBackground()).getBitmap();
		assertEquals(Color.rgb(40, 110, 50), background.getPixel(0, 0));
	}

	@Test
	public void helpAndAbout() {
		startApp();
		String[] titles = { "Help", "About" };
		int[] buttons = { R.id.show_panel_btn, R.id.refresh_panel_btn };
		for (int i = 0; i < 2; i++) {
			// Help and About share one dialog layout, with the title in dialog_title and bt_cancel
			// to close it.
			tap(main.findViewById(buttons[i]));
			Dialog panel = dialog();
			assertEquals(titles[i], text(panel, R.id.dialog_title));
			tap(panel, R.id.bt_cancel);
			assertFalse(panel.isShowing());
		}
	}

	@Test
	public void moreApps() throws Exception {
		ComponentName chess = new ComponentName("com.example.chess", "com.example.chess.Main");
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// Registers an activity with a launcher filter, so the device appears to have the chess
		// package installed and launchable.
		packages.addActivityIfNotPresent(chess);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(chess, launcher);
		// Each apps.txt line holds name, package, version, badge, icon file and store link, split
		// by tabs. The rows cover an app not installed (Install), another installed app (Open),
		// this app at version 1.0 (Opened, disabled) and this app at 2.0 (Update).
		startServer(serverData("", "",
				"Puzzle\tcom.example.puzzle\t2.0\tNEW\tp.png\tmarket://details?id=com.example.puzzle\n"
				+ "Chess\tcom.example.chess\t1.0\tTOP\tc.png\tmarket://details?id=com.example.chess\n"
				+ "YubiCaro\tcom.prinotra.android.YubiCaro\t1.0\tTOP\ty.png\t" + OWN_STORE_PAGE + "\n"
				+ "YubiCaro\tcom.prinotra.android.YubiCaro\t2.0\tTOP\ty.png\t" + OWN_STORE_PAGE + "\n",
				"p.png", "c.png", "y.png"));
		startApp();
		tap(main.findViewById(R.id.main_info_btn));
		LinearLayout rows = dialog().findViewById(R.id.promo_app_list);
		String[] names = { "Puzzle", "Chess", "YubiCaro", "YubiCaro" };
		String[] labels = { "Install", "Open", "Opened", "Update" };
		Button[] actions = new Button[4];
		for (int i = 0; i < 4; i++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(i);
			ImageView icon = (ImageView) row.getChildAt(0);
			assertEquals(names[i], ((TextView) row.getChildAt(1)).getText().toString());
			// The served images are 60 pixels wide, and the list shows them 30 wide.
			assertEquals(30, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
			// The action button is the last child of each row.
			actions[i] = (Button) row.getChildAt(row.getChildCount() - 1);
			assertEquals(labels[i], actions[i].getText().toString());
		}
		tap(actions[0]);
		assertEquals("market://details?id=com.example.puzzle", startedUrl(main));
		tap(actions[1]);
		assertEquals("com.example.chess", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
		assertFalse(actions[2].isEnabled());
		tap(actions[3]);
		assertEquals(OWN_STORE_PAGE, startedUrl(main));

		// waitFor makes sure the server has exited before the app asks again, so the list request
		// fails and a toast reports it.
		server.destroy();
		server.waitFor();
		startApp();
		tap(main.findViewById(R.id.main_info_btn));
		assertEquals("Network Or Server Error!", toast());
	}

	@Test
	public void launchPromptsFromServer() throws Exception {
		// version.txt holds version 9.9 with 0 in its second field, then the store link and the
		// message; promo.txt holds name, image, package and a 0.
		startServer(serverData("9.9\t0\t" + OWN_STORE_PAGE + "\tA new board awaits\n",
				"Puzzle\tpromo.png\tcom.example.puzzle\t0\n", "", "promo.png"));
		// Seeded at 1, this launch shows the version dialog, and the next start shows the promo.
		launchPrefs().edit().putInt("Launch_Total", 1).commit();
		startApp();
		Dialog version = dialog();
		assertEquals("New version", text(version, R.id.dialog_title));
		assertEquals("A new board awaits", text(version, R.id.dialog_message_body));
		tap(version, R.id.bt_setting);
		assertEquals(OWN_STORE_PAGE, startedUrl(main));
		assertFalse(version.isShowing());

		startApp();
		Dialog promo = dialog();
		ImageView image = promo.findViewById(R.id.promo_app_image);
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertEquals(60, bitmap.getWidth());
		tap(image);
		// Tapping the promo image recycles its bitmap and opens the promoted app's store page.
		assertTrue(bitmap.isRecycled());
		assertEquals("market://details?id=com.example.puzzle", startedUrl(main));
	}

	@Test
	public void exit() {
		startApp();
		// Back on the main screen asks to exit, and cancel keeps the activity.
		pressBack(main);
		Dialog exit = dialog();
		assertEquals("Exit app", text(exit, R.id.dialog_title));
		tap(exit, R.id.bt_cancel);
		assertFalse(exit.isShowing());
		assertFalse(main.isFinishing());
		// more_app_btn opens a dialog whose bt_exit finishes the app, while its bt_setting opens a
		// store page and finishes the app as well.
		tap(main.findViewById(R.id.more_app_btn));
		tap(dialog(), R.id.bt_exit);
		assertTrue(main.isFinishing());

		startApp();
		tap(main.findViewById(R.id.more_app_btn));
		tap(dialog(), R.id.bt_setting);
		assertEquals("market://details?id=com.example.gomoku", startedUrl(main));
		assertTrue(main.isFinishing());
	}

	@Test
	public void links() {
		startApp();
		// Each link button starts a view intent, and startedUrl reads its data.
		tap(main.findViewById(R.id.main_setting_btn));
		assertEquals("https://www.facebook.com/pages/samplestudio/YOUR_PAGE_ID", startedUrl(main));
		tap(main.findViewById(R.id.fb_page_sub));
		assertEquals("https://www.facebook.com/pages/examplestudio/100000000000000", startedUrl(main));
		tap(main.findViewById(R.id.play_marketapp));
		assertEquals(OWN_STORE_PAGE, startedUrl(main));
	}
}
