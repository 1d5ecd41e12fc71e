/*
 * Drives the app's launch path under Robolectric: the launcher activity, then the start
 * interstitial, then the main menu. It also holds helpers that the other tests in this package
 * reuse. find walks a view tree, startGlView plays the GL thread's part by hand on the renderer
 * read by reflection, and newProcess clears static caches so each test starts as a fresh process
 * would. launch chains newProcess, the launcher and toMenu, so tests that need the menu call it
 * first.
 */
package com.dorlavia.falldown.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.dorlavia.falldown.engine.EngineAction;
import com.dorlavia.falldown.engine.State;
import com.google.android.gms.ads.AdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AdController2;
import unnamed.InfosAppsManager;
import unnamed.LastScoresStorage;
import unnamed.SecretKeyHolder;
import unnamed.UninstallPrefs;
import unnamed.EngineView;
import unnamed.GameEngine2;
import unnamed.LogoView;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/** Every view of a type below the root. */
	static <T extends View> List<T> find(View root, Class<T> type) {
		// Depth first with each parent before its children, so indexes such as get(0) or get(1)
		// follow layout order.
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	/** What Android's GL thread does for the menu's GL view: surface created, sized, frames. */
	static GLSurfaceView.Renderer startGlView(Activity menu) throws Exception {
		GLSurfaceView glView = find(menu.getWindow().getDecorView(), GLSurfaceView.class).get(0);
		// GLSurfaceView has no public getter for its renderer, so it is read from EngineView's
		// field by reflection.
		Field field = EngineView.class.getDeclaredField("renderer");
		field.setAccessible(true);
		GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) field.get(glView);
		// Same order as the GL thread: created, then sized to a 320 by 470 surface, then frames.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 320, 470);
		// its load waits for the clock to move: a millisecond between frames lets it report ready
		for (int i = 0; i < 6; i++) {
			Thread.sleep(1);
			renderer.onDrawFrame(null);
		}
		// Runs what the frames posted to the main thread, such as showing the menu once the
		// renderer reports ready.
		ShadowLooper.idleMainLooper();
		return renderer;
	}

	/**
	 * What a new process of the app starts with: no interstitials, infos apps or scores read yet
	 * (each test has a new application, the classes keep theirs).
	 */
	static void newProcess() throws Exception {
		for (Class<?> type : new Class<?>[] { AdController2.class, InfosAppsManager.class, LastScoresStorage.class, SecretKeyHolder.class, UninstallPrefs.class }) {
			for (Field field : type.getDeclaredFields()) {
				// Final fields cannot be set and primitives cannot hold null, so only static
				// object references are cleared; each class then rebuilds its state on next use.
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && !field.getType().isPrimitive()) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
	}

	/** From the launcher to the main menu, closing the start interstitial as a user would. */
	static ActivityController<MainActivity> launch() throws Exception {
		newProcess();
		// setup runs create, start and resume.
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		// Six seconds of main-looper time covers the three-second wait before the start
		// interstitial that the first test checks.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		return toMenu(launcher);
	}

	static ActivityController<MainActivity> toMenu(Launcher launcher) {
		// Each call removes and returns the next queued start, so a second call reads what the
		// launcher started after the first.
		Intent next = shadowOf(launcher).getNextStartedActivity();
		// The interstitial may or may not have been started; when it was, its first button closes
		// it and the launcher then starts the menu.
		if (next.getComponent().getClassName().equals(AdActivity.class.getName())) {
			AdActivity ad = Robolectric.buildActivity(AdActivity.class, next).setup().get();
			find(ad.getWindow().getDecorView(), Button.class).get(0).performClick();
			ShadowLooper.idleMainLooper();
			next = shadowOf(launcher).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(launcher.isFinishing());
		// Built from the launcher's own intent, so the menu gets whatever extras the launcher put
		// in it.
		return Robolectric.buildActivity(MainActivity.class, next).setup();
	}

	@Test
	public void launcherShowsTheLogoAndTheStartInterstitialThenOpensTheMenu() throws Exception {
		// Logo first and no start at once; after three seconds the interstitial; the menu comes
		// only after the interstitial is finished.
		newProcess();
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		assertEquals(1, find(launcher.getWindow().getDecorView(), LogoView.class).size());
		assertTrue(shadowOf(launcher).getNextStartedActivity() == null);

		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent ad = shadowOf(launcher).getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
		assertFalse("the launcher waits for the interstitial", launcher.isFinishing());

		// Drains any further queued start, so the read after the ad closes sees only what followed
		// it.
		shadowOf(launcher).getNextStartedActivity();
		Robolectric.buildActivity(AdActivity.class, ad).setup().get().finish();
		ShadowLooper.idleMainLooper();
		assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launcher.isFinishing());
	}

	@Test
	@Config(qualifiers = "land")
	public void aLauncherWaitingToTurnAndPausedMeanwhileStillStarts() throws Exception {
		newProcess();
		// A native portrait orientation on a landscape screen makes the launcher wait before
		// showing its logo; a pause and resume during that wait must not keep the logo from
		// appearing later.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("orientation.native.portrait", true).commit();
		ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
		assertEquals("waits for the portrait screen", 0, find(controller.get().getWindow().getDecorView(), LogoView.class).size());
		controller.pause().resume();

		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(1, find(controller.get().getWindow().getDecorView(), LogoView.class).size());
	}

	@Test
	public void mainMenuShowsItsButtonsOnceTheRendererIsReady() throws Exception {
		MainActivity menu = launch().get();
		View root = menu.getWindow().getDecorView();
		List<String> texts = new ArrayList<>();
		for (Button button : find(root, Button.class)) {
			texts.add(button.getText().toString());
		}
		assertEquals(List.of("Start", "Scores", "Help"), texts);
		// the preferences and other-apps icons, the skin logo
		assertEquals(3, find(root, ImageView.class).size());
		View menuLayout = find(root, Button.class).get(0);
		// isShown is false while the view or any ancestor is hidden, so the first button stands
		// for the whole menu layout.
		assertFalse("hidden until the renderer is ready", menuLayout.isShown());

		startGlView(menu);
		assertTrue(menuLayout.isShown());
	}

	@Test
	public void everyReturnToTheMenuStopsTheGameAndTheBackgroundScrolls() throws Exception {
		ActivityController<MainActivity> menu = launch();
		GLSurfaceView.Renderer renderer = startGlView(menu.get());
		GameEngine2 engine = Application.getEngine(menu.get());
		engine.handleAction(EngineAction.START_GAME);

		// Leaving the menu and coming back, with a game running.
		menu.pause().resume();
		assertTrue(engine.isState(State.GAME_STOPED));
		renderer.onDrawFrame(null);
		// Frames 50 ms apart: a smaller distance on the second one shows the background still
		// moves although the game is stopped.
		float distance = engine.distance;
		Thread.sleep(50);
		renderer.onDrawFrame(null);
		assertTrue(engine.distance < distance);
	}
}
