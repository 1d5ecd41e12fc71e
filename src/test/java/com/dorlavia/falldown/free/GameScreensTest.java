/*
 * Robolectric tests of the game screens. Start on the menu opens the game screen, which starts the
 * engine, keeps the screen on and fades the menu out. The accelerometer listener and the pause
 * overlay follow the engine's state, and a full game ends on the end screen with its score saved
 * and tracked. The help and older menu screens show their texts and buttons. startGame keeps the
 * menu controller and the GL renderer in fields, so tests can pause the menu or draw frames
 * themselves; SystemClock.sleep moves the engine's time.
 */
package com.dorlavia.falldown.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavia.falldown.engine.EngineAction;
import com.dorlavia.falldown.engine.State;
import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.GameEngine2;
import unnamed.ScoreHelper;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "unnamed.GameEngine2") // the engine runs on the emulated clock
public class GameScreensTest {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The engine the application hands out; the tests read its state and drive it directly, next
	 * to the activities.
	 */
	private final GameEngine2 engine = Application.getEngine(app);

	/**
	 * Both are set by startGame: the menu controller so a test can pause the menu, and the
	 * renderer so frames can be drawn by hand.
	 */
	private ActivityController<MainActivity> menuController;
	private GLSurfaceView.Renderer renderer;

	/** The menu, ready, and its GL view; the Start button pressed opens the game screen. */
	private ActivityController<FalldownActivity> startGame() throws Exception {
		menuController = LaunchTest.launch();
		MainActivity menu = menuController.get();
		// Starting the menu's GL view yields the renderer that later advances the game frame by
		// frame.
		renderer = LaunchTest.startGlView(menu);
		// The first Button in the menu is Start. Its click only records the intent, which is then
		// checked and used to build the game screen.
		LaunchTest.find(menu.getWindow().getDecorView(), Button.class).get(0).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(FalldownActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(FalldownActivity.class, intent).setup();
	}

	private static List<String> texts(View root) {
		List<String> texts = new ArrayList<>();
		for (TextView text : LaunchTest.find(root, TextView.class)) {
			// Only visible texts count, so hidden overlays do not show up in the assertions.
			if (text.isShown()) {
				texts.add(text.getText().toString());
			}
		}
		return texts;
	}

	@Test
	public void startButtonOpensTheGameScreenWhichStartsAGameWithTheScreenOn() throws Exception {
		FalldownActivity game = startGame().get();

		assertTrue(engine.isState(State.GAME_STARTED));
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// A translucent game theme keeps the menu behind it visible.
		assertTrue("the menu's GL view shows through", game.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowIsTranslucent }).getBoolean(0, false));
		menuController.pause();
		View menuButtons = LaunchTest.find(menuController.get().getWindow().getDecorView(), Button.class).get(0);
		android.view.animation.Transformation faded = new android.view.animation.Transformation();
		View menuRoot = menuButtons;
		// Climbs from the first menu button to the nearest ancestor that carries an animation,
		// which is the view the fade applies to.
		while (menuRoot.getAnimation() == null) {
			menuRoot = (View) menuRoot.getParent();
		}
		// The first call fixes the start at time 0 when none was set, so the second call samples
		// the animation 1000 ms later. An alpha of 0 means the fade-out is complete by one second.
		menuRoot.getAnimation().getTransformation(0, faded);
		menuRoot.getAnimation().getTransformation(1000, faded);
		assertEquals("the menu fades out during the game", 0f, faded.getAlpha(), 0f);
	}

	@Test
	public void theAccelerometerIsListenedToOnlyWhileAGameRuns() throws Exception {
		ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The sensor is added before the game starts, so the activity has one to register with,
		// giving exactly one listener.
		sensors.addSensor(accelerometer);
		startGame();
		assertEquals(1, sensors.getListeners().size());

		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { -4f, 1f, 9f }).build());
		// Moves the emulated clock 20 ms forward before the frame, because the engine runs on that
		// clock. After nextFrame, the x reading of -4 is in orientation[0].
		SystemClock.sleep(20);
		engine.nextFrame();
		assertEquals(-4f, engine.orientation[0], 0f);

		engine.handleAction(EngineAction.PAUSE_GAME);
		// Pausing unregisters the listener.
		assertTrue(sensors.getListeners().isEmpty());
	}

	@Test
	public void pauseShowsItsMessageAndATouchResumes() throws Exception {
		ActivityController<FalldownActivity> controller = startGame();
		FalldownActivity game = controller.get();
		View root = game.getWindow().getDecorView();
		assertFalse(texts(root).contains("Pause"));

		// The first ImageView on the game screen is the pause control.
		LaunchTest.find(root, ImageView.class).get(0).performClick();
		assertTrue(engine.isState(State.GAME_PAUSED));
		assertTrue(texts(root).containsAll(List.of("Pause", "Touch the screen to resume")));

		// A touch down on the activity resumes a paused game and hides the overlay.
		game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(engine.isState(State.GAME_STARTED));
		assertFalse(texts(root).contains("Pause"));

		controller.pause();
		assertTrue("leaving the screen pauses", engine.isState(State.GAME_PAUSED));
		controller.resume();
		game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Key code 4 is KEYCODE_BACK. After it, even a direct PAUSE_GAME action leaves the Pause
		// texts hidden.
		game.onKeyDown(4, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, 4));
		engine.handleAction(EngineAction.PAUSE_GAME);
		assertFalse("back does not show the overlay", texts(root).contains("Pause"));
	}

	@Test
	public void heldStillTheBallIsCarriedOffTheTopAndTheEndScreenShowsTheScore() throws Exception {
		ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
		FalldownActivity game = startGame().get();
		// A flat device: all of gravity is on z and none on x or y.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 0f, 0f, 9.81f }).build());
		// a minute of GL frames at 50 a second, on the engine's clock
		for (int frame = 0; frame < 3000 && engine.isState(State.GAME_STARTED); frame++) {
			// The loop stops as soon as the state leaves GAME_STARTED. Each sleep moves the
			// emulated clock ahead of the draw so the engine sees time pass.
			SystemClock.sleep(20);
			renderer.onDrawFrame(null);
		}
		assertTrue("the game ends within a minute", engine.isState(State.GAME_STOPED));
		int score = engine.getScore();
		// The end of the game posts work to the main thread. Idling runs it, and the checks below
		// show it saved the score, started the end screen and finished the game screen.
		ShadowLooper.idleMainLooper();

		assertEquals(score, ScoreHelper.getLocalScore(app).getScore());
		Intent end = shadowOf(game).getNextStartedActivity();
		assertEquals(EndGameActivity.class.getName(), end.getComponent().getClassName());
		assertTrue(game.isFinishing());
		boolean tracked = false;
		for (Map<String, String> hit : GoogleAnalytics.getInstance(app).trackers.get(0).hits) {
			// Any recorded hit whose "&ea" entry is EndGame is enough; the other hits are ignored.
			tracked |= "EndGame".equals(hit.get("&ea"));
		}
		assertTrue(tracked);

		EndGameActivity screen = Robolectric.buildActivity(EndGameActivity.class, end).setup().get();
		View root = screen.getWindow().getDecorView();
		assertTrue(texts(root).containsAll(List.of("Score", String.valueOf(score), "My best score", "Replay", "Menu", "Help")));
		// Opening the end screen does not restart the engine.
		assertTrue(engine.isState(State.GAME_STOPED));

		// The first Button is Replay, which reopens the game screen and finishes the end screen.
		LaunchTest.find(root, Button.class).get(0).performClick();
		assertEquals(FalldownActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void helpShowsTheHelpBonusAndTricksSections() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		List<String> texts = texts(help.getWindow().getDecorView());

		// The list itself is the failure message, so a failure shows which texts were visible.
		assertTrue(texts.toString(), texts.containsAll(List.of("Help", "Bonus", "Tricks", "Points: five more points.",
				"Keep the ball low on the screen.")));
	}

	@Test
	public void theOlderMenuOpensThePreferencesAndTheHelp() {
		MenuPlus menu = Robolectric.buildActivity(MenuPlus.class).setup().get();
		List<Button> buttons = LaunchTest.find(menu.getWindow().getDecorView(), Button.class);
		assertEquals(List.of("Preferences", "Help"), List.of(buttons.get(0).getText().toString(), buttons.get(1).getText().toString()));

		// Each click only records the started intent, so each check reads the intent just after
		// its click.
		buttons.get(0).performClick();
		assertEquals(Preferences.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		buttons.get(1).performClick();
		assertEquals(HelpActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}
}
