/*
 * Robolectric tests of two screens: a picture gallery and a help video screen. The gallery lists a
 * folder's files newest first, steps through them with buttons, and can share or delete the file
 * on screen. The help screen plays a raw resource. Each picture is a PNG whose width tells it
 * apart from the others, so shownWidth can say which file is displayed. The video tests give the
 * shadow media player a 10 s duration, fire the surface callbacks by hand, and drive playback
 * through the emulated main-looper clock.
 */
package com.dorlavia.falldown.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavia.android.util.gallery.GalleryActivity;
import com.dorlavia.android.util.video.PHelpVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GalleryVideoTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/** A picture width pixels wide, modified at the given time. */
	private static void picture(File dir, String name, int width, long modified) throws Exception {
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Each picture is 10 pixels high, so its width is the only thing that tells the files
			// apart.
			Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The gallery orders files by this time, so it decides which file counts as newest.
		file.setLastModified(modified);
	}

	private static int shownWidth(GalleryActivity gallery) {
		// Takes the first ImageView in the window as the displayed picture; the width of its
		// bitmap names the file.
		ImageView image = LaunchTest.find(gallery.getWindow().getDecorView(), ImageView.class).get(0);
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
	}

	private static void press(GalleryActivity gallery, int button) {
		// The buttons are driven by a lone ACTION_DOWN at (1, 1), with no matching UP event.
		gallery.getWindow().getDecorView().findViewById(button)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	private GalleryActivity gallery(File dir) {
		// setup() runs create, start and resume, so the first picture is already shown when this
		// returns.
		return Robolectric.buildActivity(GalleryActivity.class, new Intent(app, GalleryActivity.class)
				.putExtra("DIRECTORY_NAME", dir.getAbsolutePath())).setup().get();
	}

	@Test
	public void theGalleryShowsTheNewestFileAndStepsDeletesAndShares() throws Exception {
		File dir = new File(app.getFilesDir(), "pictures");
		dir.mkdirs();
		// The modification times put b (3,000,000) first, then c (2,000,000), then a (1,000,000),
		// so stepping back in time shows widths 20, 30, 10.
		picture(dir, "a.png", 10, 1_000_000L);
		picture(dir, "b.png", 20, 3_000_000L);
		picture(dir, "c.png", 30, 2_000_000L);
		GalleryActivity gallery = gallery(dir);
		assertEquals("the newest", 20, shownWidth(gallery));

		press(gallery, 4);
		assertEquals(30, shownWidth(gallery));
		press(gallery, 4);
		assertEquals(10, shownWidth(gallery));
		// On the oldest file, button 4 is hidden because there is no older file to step to.
		assertEquals(View.INVISIBLE, gallery.getWindow().getDecorView().findViewById(4).getVisibility());
		press(gallery, 1);
		assertEquals(30, shownWidth(gallery));

		press(gallery, 2);
		// Sharing wraps a send intent in a chooser, and the file Uri travels in EXTRA_STREAM of
		// the inner intent.
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(new File(dir, "c.png")), share.getParcelableExtra(Intent.EXTRA_STREAM));

		press(gallery, 3);
		assertFalse(new File(dir, "c.png").exists());
		// After c is deleted, the gallery shows a, the next older file, rather than going back to
		// b.
		assertEquals(10, shownWidth(gallery));
	}

	@Test
	public void anEmptyFolderShowsTheNoImageMessage() {
		File dir = new File(app.getFilesDir(), "empty");
		dir.mkdirs();
		GalleryActivity gallery = gallery(dir);
		List<String> texts = new ArrayList<>();
		for (TextView text : LaunchTest.find(gallery.getWindow().getDecorView(), TextView.class)) {
			if (text.isShown()) {
				texts.add(text.getText().toString());
			}
		}
		assertEquals(List.of("No image found"), texts);
		// Button 1 steps back toward newer files, and with no picture at all it is not shown.
		assertFalse(gallery.getWindow().getDecorView().findViewById(1).isShown());
	}

	/** The help screen with a video of 10 s. */
	private ActivityController<PHelpVideoActivity> helpVideo() {
		Uri video = Uri.parse("android.resource://" + app.getPackageName() + "/raw/" + R.raw.music_skin_light_1);
		// Registers a 10,000 ms duration and no preparation delay for the very Uri the activity
		// plays, keyed by the same DataSource.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video), new ShadowMediaPlayer.MediaInfo(10000, 0));
		Intent intent = new Intent(app, PHelpVideoActivity.class).putExtra("RESOURCE_ID", R.raw.music_skin_light_1)
				.putExtra("VIDEO_BORDER", R.drawable.button_enabled).putExtra("VIDEO_WIDTH_MAX", 300).putExtra("VIDEO_HEIGHT_MAX", 200)
				.putExtra("ACTIVITY_TO_START_CLASS", MainActivity.class).putExtra("ACTIVITY_CALLER", HelpActivity.class);
		return Robolectric.buildActivity(PHelpVideoActivity.class, intent).setup();
	}

	private static void surfaceAppears(View root) {
		SurfaceView surface = LaunchTest.find(root, SurfaceView.class).get(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			// The fake holder does not call its callbacks by itself, so each registered callback
			// is told the surface exists. Idling the main looper then runs whatever the activity
			// posted in response.
			callback.surfaceCreated(holder);
		}
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theHelpVideoPlaysThenSkipStartsTheNextScreen() {
		PHelpVideoActivity activity = helpVideo().get();
		View root = activity.getWindow().getDecorView();
		TextView loading = null;
		TextView skip = null;
		for (TextView text : LaunchTest.find(root, TextView.class)) {
			if ("Loading".equals(text.getText().toString())) {
				loading = text;
			}
			if ("Skip".equals(text.getText().toString())) {
				skip = text;
			}
		}
		assertTrue(loading.isShown());
		assertFalse(skip.isShown());

		surfaceAppears(root);
		assertFalse("prepared: the overlay goes", loading.isShown());

		skip.performClick();
		// The first click comes before the 3 s lock ends, so it is ignored.
		assertFalse("locked for 3 s", activity.isFinishing());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertTrue(skip.isShown());
		skip.performClick();
		assertTrue(activity.isFinishing());
		// Finishing starts the class passed as ACTIVITY_TO_START_CLASS.
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPausedHelpVideoEndsOnceTheRestHasPlayed() {
		ActivityController<PHelpVideoActivity> controller = helpVideo();
		surfaceAppears(controller.get().getWindow().getDecorView());
		// 4 s play before the pause. The 20 s spent paused do not count, so 10 − 4 = 6 s of video
		// remain after resume.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		controller.pause();
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		controller.resume();

		// 5.9 s after resume the video is still running; 200 ms more passes the 6 s mark and ends
		// it.
		ShadowLooper.idleMainLooper(5900, TimeUnit.MILLISECONDS);
		assertFalse(controller.get().isFinishing());
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertTrue("6 s were left", controller.get().isFinishing());
	}
}
