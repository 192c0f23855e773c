/*
 * Gives the test classes a shared harness. It starts the launcher activity under Robolectric,
 * follows the intent of a tap into a CaroGame activity, and taps views, board cells and the back
 * key, draining the main looper after each step so queued work ends first. The fields main and
 * gameRun hold the activities started last, so openGame must follow a tap on main that started a
 * game. A real HTTP server can run as a child process over a temporary folder, and the app reaches
 * it through the yubicaro.server system property, which host first points at an unused port.
 */
package com.prinotra.android.YubiCaro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would: starts AppMain as Android does, taps views and board cells, and
 * reads dialogs and toasts. Background tasks run straight through, and Robolectric's media player
 * plays any sound, so each step ends before the next.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppDriver {

	AppMain main;
	ActivityController<CaroGame> gameRun;
	Process server;
	File serverLog;

	@Before
	public void host() {
		// Runs every AsyncTask body at once on the thread that executes it, so server fetches
		// finish inside the tap or launch that started them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Gives every media source a length of 1000 ms and no preparation delay, so playing can be
		// checked right after a step.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// no server by default: a port that nothing listens on
		System.setProperty("yubicaro.server", "http://127.0.0.1:" + freePort() + "/");
	}

	@After
	public void stopServer() {
		// Null when the test started no server.
		if (server != null)
			server.destroy();
	}

	AppMain startApp() {
		// Each call builds a new AppMain and replaces main; the earlier instance is not destroyed.
		main = Robolectric.buildActivity(AppMain.class).setup().get();
		idle();
		return main;
	}

	static SharedPreferences launchPrefs() {
		// Mode 0 is Context.MODE_PRIVATE; tests seed launch counters such as Launch_Total here
		// before startApp.
		return RuntimeEnvironment.getApplication().getSharedPreferences("App_Launch", 0);
	}

	/* Opens the activity that the last tap started, as Android would. */
	CaroGame openGame() {
		// getNextStartedActivity takes the intent off the queue, so each started activity can be
		// opened only once.
		Intent intent = shadowOf(main).getNextStartedActivity();
		gameRun = Robolectric.buildActivity(CaroGame.class, intent).setup();
		idle();
		return gameRun.get();
	}

	CaroGame tapToGame(int buttonId) {
		tap(main.findViewById(buttonId));
		return openGame();
	}

	static void idle() {
		// Runs the tasks already due on the paused main looper, including those posted while it
		// runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tap(View view) {
		assertNotNull(view);
		// checkedPerformClick throws if the view is not shown or not enabled, so a tap on a hidden
		// or disabled button fails the test.
		shadowOf(view).checkedPerformClick();
		idle();
	}

	static void tap(Dialog dialog, int id) {
		tap(dialog.findViewById(id));
	}

	static void tapCell(CaroGame game, int row, int col) {
		// The cell gets a single ACTION_UP at its corner with no ACTION_DOWN before it, and idle
		// then runs whatever the move posted.
		game.board.cells[row][col].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		idle();
	}

	static void pressBack(Activity activity) {
		// Both halves are needed, because Activity handles the back key on the up event of a press
		// that began with a down.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	static Dialog dialog() {
		// The dialog shown last in this test, even if it has since been dismissed, or null if none
		// was shown; tests use isShowing to tell.
		return ShadowDialog.getLatestDialog();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/* The URL of the activity that the app asked Android to start last. */
	String startedUrl(Activity activity) {
		// The intent is removed from the queue, so each start is read once; with none left, this
		// throws NullPointerException.
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	static CellState state(CaroGame game, int row, int col) {
		return game.board.cells[row][col].getState();
	}

	static int count(CaroGame game, CellState state) {
		int n = 0;
		for (BoardCell[] row : game.board.cells)
			for (BoardCell cell : row)
				if (cell.getState() == state)
					n++;
		return n;
	}

	/* Starts the stand-in promo/version server (stubs/) on this machine over the given folder. */
	void startServer(File dir) throws Exception {
		// Stops any earlier server, so one test can switch data sets.
		stopServer();
		int port = freePort();
		serverLog = File.createTempFile("server", ".log");
		// Needs python3 on the PATH. http.server writes its request lines to stderr, which
		// redirectErrorStream merges into the log file.
		server = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(port), "--bind", "127.0.0.1",
				"--directory", dir.getPath()).redirectErrorStream(true).redirectOutput(serverLog).start();
		// Polls up to 100 times at 100 ms, about ten seconds, until a connect succeeds; if none
		// does, it still goes on.
		for (int i = 0; i < 100; i++) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				break;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		// Set only after the wait, so an app started next finds a listening server.
		System.setProperty("yubicaro.server", "http://127.0.0.1:" + port + "/");
	}

	/* Server data made by the test: the three answer files and a red PNG for each image named. */
	static File serverData(String version, String promo, String apps, String... images) throws IOException {
		// The files go under carogame/, the folder whose paths the app requests, as the launch log
		// line in JobsTest shows.
		File root = Files.createTempDirectory("server").toFile();
		File dir = new File(root, "carogame");
		dir.mkdirs();
		Files.write(new File(dir, "version.txt").toPath(), version.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(dir, "promo.txt").toPath(), promo.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(dir, "apps.txt").toPath(), apps.getBytes(StandardCharsets.UTF_8));
		for (String name : images) {
			// The images are 60 x 40, so tests can check their width as shown: 60 for the promo
			// image and 30 for list icons.
			Bitmap image = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
			image.eraseColor(Color.RED);
			try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
				image.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		return root;
	}

	String serverLog() throws IOException {
		// Throws NullPointerException if no server was started in this test, since serverLog is
		// then null.
		return new String(Files.readAllBytes(serverLog.toPath()), StandardCharsets.UTF_8);
	}

	static int freePort() {
		// Port 0 lets the system pick an unused port, and the socket closes on return, leaving the
		// port free.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
