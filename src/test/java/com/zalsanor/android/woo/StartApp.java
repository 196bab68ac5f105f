package com.zalsanor.android.woo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (not a test; README): starts the backend stand-in, starts the LAUNCHER activity that the manifest
 * names, runs the main looper past the welcome delay, follows the screens the app opens, then prints the screen shown
 * (the activity and its visible texts) and saves a PNG of it to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp extends WooTestCase {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity shown = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		advance(3500);
		for (long quiet = System.currentTimeMillis(); System.currentTimeMillis() - quiet < 3000;) {
			Intent next = nextStarted();
			if (next != null) {
				shown = start(next);
				quiet = System.currentTimeMillis();
			}
			waitUntil(() -> true);
			Thread.sleep(50);
		}
		View root = shown.getWindow().getDecorView();
		System.out.println("Screen: " + shown.getClass().getName());
		for (String text : visibleTexts(root)) {
			System.out.println("  " + text);
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + png.getAbsolutePath());
	}
}
