/*
 * Starts the launcher activity once, drains the main looper so startup work ends, then draws the
 * whole window into a bitmap of its current size and writes it as a PNG.
 */
package com.prinotra.android.YubiCaro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric plays Android's part and creates the launcher activity AppMain, which
 * creates and joins everything else; a PNG of the window goes to target/app-main.png.
 * Run: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		AppMain main = Robolectric.buildActivity(AppMain.class).setup().get();
		shadowOf(main.getMainLooper()).idle();
		View root = main.getWindow().getDecorView();
		// The decor view must already have a size here, since createBitmap throws on a width or
		// height of 0.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/app-main.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
