package com.dorlavia.falldown.free;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import standin.SrmiServer;

/**
 * Starts the program as Android would (the README's start command, not part of the test run),
 * with the stand-in server on this machine:
 * the launcher, its interstitial closed as a user would, the main menu and its GL view driven as
 * the GL thread would; prints what the menu shows and writes its picture to target/main-menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class StartProgram {

	@Test
	public void start() throws Exception {
		SrmiServer server = SrmiServer.start();
		MainActivity menu = LaunchTest.launch().get();
		GLSurfaceView.Renderer renderer = LaunchTest.startGlView(menu);
		for (int i = 0; i < 30; i++) {
			Thread.sleep(16);
			renderer.onDrawFrame(null);
			ShadowLooper.idleMainLooper();
		}
		View root = menu.getWindow().getDecorView();
		System.out.println("Screen: " + menu.getClass().getName());
		for (TextView text : LaunchTest.find(root, TextView.class)) {
			System.out.println("  " + text.getClass().getSimpleName() + ": " + text.getText());
		}
		for (ImageView image : LaunchTest.find(root, ImageView.class)) {
			System.out.println("  icon " + image.getWidth() + "x" + image.getHeight());
		}
		root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(533, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 320, 533);
		Bitmap bitmap = Bitmap.createBitmap(320, 533, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/main-menu.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + file.getAbsolutePath());
		server.stop();
	}
}
