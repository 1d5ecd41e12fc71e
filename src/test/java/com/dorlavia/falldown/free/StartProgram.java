package com.dorlavia.falldown.free;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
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
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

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
		View root = menu.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(533, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 320, 533);
		Bitmap bitmap = Bitmap.createBitmap(320, 533, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The window's frame time, which a device's window sets before each draw; view animations
		// read it.
		Field attachInfo = View.class.getDeclaredField("mAttachInfo");
		attachInfo.setAccessible(true);
		Object window = attachInfo.get(root);
		Field frameTime = window.getClass().getDeclaredField("mDrawingTime");
		frameTime.setAccessible(true);
		// half a second of a device's frames: the GL view's and the window's, on the clock of the
		// main looper, so that the menu's enter animation runs to its end
		for (int i = 0; i < 30; i++) {
			renderer.onDrawFrame(null);
			frameTime.setLong(window, SystemClock.uptimeMillis());
			bitmap.eraseColor(0);
			root.draw(canvas);
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
		}
		System.out.println("Screen: " + menu.getClass().getName());
		for (TextView text : LaunchTest.find(root, TextView.class)) {
			System.out.println("  " + text.getClass().getSimpleName() + ": " + text.getText());
		}
		for (ImageView image : LaunchTest.find(root, ImageView.class)) {
			System.out.println("  icon " + image.getWidth() + "x" + image.getHeight());
		}
		// the bitmap holds the last frame
		File file = new File("target/main-menu.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + file.getAbsolutePath());
		server.stop();
	}
}
