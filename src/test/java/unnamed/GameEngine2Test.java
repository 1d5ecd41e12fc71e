/*
 * Drives GameEngine2 through its actions and frames on the emulated clock, and checks the level,
 * camera, tilt, scoring, bonuses, losing, pausing and skins by reading the engine's fields and the
 * bodies of PhysicsWorld. Each test builds its engine with newEngine, sends START_GAME through
 * handleAction, then steps time with frames. bodies counts the world reached through
 * PhysicsWorld.getInstance(), not the engine, so it reports every body any engine left there.
 * Actions records the listener callbacks for the tests that check what the engine reports.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.dorlavia.android.util.opengl.GLRenderer;
import com.dorlavia.falldown.engine.Bonus;
import com.dorlavia.falldown.engine.EngineAction;
import com.dorlavia.falldown.engine.Fragment;
import com.dorlavia.falldown.engine.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "unnamed.GameEngine2") // the engine runs on the emulated clock
public class GameEngine2Test {

	/** A portrait screen of 480x800, as the renderer sets it. */
	static GameEngine2 newEngine(int skin) {
		GameEngine2 engine = new GameEngine2();
		engine.setSkin(skin);
		// The rect runs from -0.6 to 0.6 across and from 1 down to -1, a half height of 1 with a
		// width to height ratio of 1.2/2 = 0.6, which is 480/800.
		FloatRect rect = new FloatRect();
		rect.set(-0.6f, 1f, 0.6f, -1f);
		// The same 480x800 pair is passed twice.
		engine.setScreen(rect, GLRenderer.ScreenMode.FIXED_HEIGHT, 480, 800, 480, 800);
		return engine;
	}

	/** Frames 20 ms apart on the emulated clock. */
	static void frames(GameEngine2 engine, int count) {
		// Sleeping before each nextFrame makes every frame see 20 ms pass, so 30 frames cover 600
		// ms of emulated time.
		for (int i = 0; i < count; i++) {
			SystemClock.sleep(20);
			engine.nextFrame();
		}
	}

	static int bodies() {
		// getBodies fills the Array it is given, whichever engine created the bodies.
		Array<Body> bodies = new Array<>();
		PhysicsWorld.getInstance().world.getBodies(bodies);
		return bodies.size;
	}

	/** Records the actions an engine sends to its listeners. */
	static final class Actions extends EngineListener2 {
		/**
		 * Actions are kept in order with repeats, which lets a test count how often one was sent.
		 */
		final List<EngineAction> received = new ArrayList<>();
		final List<Bonus.Type> bonuses = new ArrayList<>();

		@Override
		public void onAction(GameEngine2 engine, EngineAction action) {
			received.add(action);
		}

		@Override
		public void onBonus(GameEngine2 engine, Bonus bonus) {
			bonuses.add(bonus.type);
		}

		/**
		 * Updates and skin changes are received but not recorded.
		 */
		@Override
		public void onUpdate(GameEngine engine) {
		}

		@Override
		public void onSkinChanged(GameEngine engine, BaseSettings oldSkin, BaseSettings newSkin) {
		}
	}

	@Test
	public void startGameBuildsTheLevelAndFramesAdvanceIt() {
		GameEngine2 engine = newEngine(1);
		engine.handleAction(EngineAction.START_GAME);

		assertTrue(engine.isState(State.GAME_STARTED));
		assertEquals(1, engine.ballManager.balls.size());
		// ball, two walls, top and bottom bars
		assertEquals(5, bodies());

		// The row, scroll, speed and fall checks below are only expected to hold after these 600
		// ms.
		frames(engine, 30);
		assertFalse(engine.levelGenerator.rows.isEmpty());
		assertTrue("rows have platform bodies", bodies() > 5);
		assertTrue("the level scrolls down", engine.distance < 0);
		// Speed is negative as the level moves down, so growing means falling below -0.003.
		assertTrue("speed grows", engine.targetSpeed < -0.003f);
		assertTrue("the ball falls", engine.ballManager.balls.get(0).getY() < 0.9f);
	}

	@Test
	public void theCameraFollowsABallFallingFast() {
		GameEngine2 engine = newEngine(1);
		engine.handleAction(EngineAction.START_GAME);
		frames(engine, 2);
		Ball ball = engine.ballManager.balls.get(0);
		// The ball is put 0.9 below the camera's position, lower than the 0.7 the test expects
		// after one frame, so that frame must move the camera after it.
		ball.body.setTransform(0f, engine.distance - 0.9f, 0f);

		engine.nextFrame();

		// the ball ends 0.7 (of a half height of 1) below the camera
		assertEquals(0.7f, engine.distance - ball.getY(), 0.05f);
	}

	@Test
	public void tiltFromTheAccelerometerRollsTheBall() {
		GameEngine2 engine = newEngine(1);
		// An accelerometer is registered first so that SensorStateView has a sensor to listen to
		// when the game starts.
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
		ShadowSensorManager shadow = Shadows.shadowOf(sensors);
		Sensor accelerometer = org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadow.addSensor(accelerometer);
		SensorStateView view = new SensorStateView(RuntimeEnvironment.getApplication());
		engine.addListener(view);
		engine.handleAction(EngineAction.START_GAME);
		// START_GAME is expected to register the view's sensor listener, and PAUSE_GAME below to
		// remove it.
		assertTrue(shadow.hasListener(view.sensorListener));
		Ball ball = engine.ballManager.balls.get(0);
		// from the middle, away from the side walls
		ball.body.setTransform(0f, ball.getY(), 0f);

		// Only x carries tilt, 6 with 9.8 on z; the engine is expected to keep x unchanged in
		// orientation[0] and, after 10 frames, roll the ball left faster than 0.1.
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 6f, 0f, 9.8f }).build());
		frames(engine, 10);

		assertEquals(6f, engine.orientation[0], 0f);
		assertTrue("tilted right, the ball rolls left", ball.body.getLinearVelocity().x < -0.1f);

		engine.handleAction(EngineAction.PAUSE_GAME);
		assertFalse(shadow.hasListener(view.sensorListener));
	}

	@Test
	public void passingBelowRowsScoresTheirIds() {
		GameEngine2 engine = newEngine(1);
		engine.handleAction(EngineAction.START_GAME);
		frames(engine, 2);
		assertEquals(0, engine.getScore());

		Ball ball = engine.ballManager.balls.get(0);
		Stage row = null;
		// A row with id 0 is skipped because scoring it would leave the score at 0 and prove
		// nothing.
		for (Stage candidate : engine.levelGenerator.rows) {
			if (candidate.id >= 1) {
				row = candidate;
				break;
			}
		}
		assertNotNull(row);
		// With lastRow cleared and the ball moved to 0.01 above the row's y, the test expects one
		// update to add the row's id; onUpdate is called directly so no physics step moves the
		// ball first.
		ball.lastRow = null;
		ball.body.setTransform(0f, row.y + 0.01f, 0f);
		engine.ballManager.onUpdate(engine);
		assertEquals(row.id, engine.getScore());

		// Spawning adds its points at once and queues one text: a row id of 2 gives 2 + 3 = 5.
		engine.addSpawn(0f, 0f, 3);
		assertEquals(row.id + 3, engine.getScore());
		assertEquals(1, engine.spawnQueue.texts.size());
		assertEquals(3, engine.spawnQueue.texts.get(0).points);
	}

	@Test
	public void bonusesAreAppliedAtTheNextUpdate() {
		// Skin 2 is used because its bonusEnabled is true, as
		// skinChangeAppliesItsStyleAndRecoloursTheRows asserts.
		GameEngine2 engine = newEngine(2);
		Actions actions = new Actions();
		engine.addListener(actions);
		engine.handleAction(EngineAction.START_GAME);
		frames(engine, 2);
		Ball ball = engine.ballManager.balls.get(0);

		// All types run on the same engine in turn, so the score is read afresh before each one.
		for (Bonus.Type type : Bonus.Type.values()) {
			// a bonus right under the ball
			Body sensor = BodyFactory.createBoxBody(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody,
					sensorDef(), ball.getX(), ball.getY(), 0.2f, 0.2f);
			Bonus bonus = new Bonus(type, ball.getX(), ball.getY(), sensor);
			int score = engine.getScore();
			// One world step of 1/60 s lets the sensor touch the ball; the listener is expected to
			// hear of the bonus during the step, but its effect and deactivation only at
			// bonusManager.onUpdate.
			PhysicsWorld.getInstance().world.step(1 / 60f, 6, 3);
			assertTrue(actions.bonuses.contains(type));
			engine.bonusManager.onUpdate(engine);
			assertFalse(bonus.active);
			switch (type) {
			// A POINT bonus adds 5 to the score read before the step.
			case POINT:
				assertEquals(score + 5, engine.getScore());
				break;
			case MULTI_BALL:
				assertEquals(2, engine.ballManager.balls.size());
				break;
			case SLOW_SPEED:
				assertEquals(0f, engine.targetSpeed, 0f);
				break;
			case SUPER_BALL:
				for (Stage row : engine.levelGenerator.rows) {
					for (Fragment fragment : row.fragments) {
						if (fragment.body != null) {
							assertFalse(fragment.body.isActive());
						}
					}
				}
				break;
			// Other types are checked only for being reported and deactivated.
			default:
				break;
			}
		}
	}

	private static com.badlogic.gdx.physics.box2d.FixtureDef sensorDef() {
		com.badlogic.gdx.physics.box2d.FixtureDef def = new com.badlogic.gdx.physics.box2d.FixtureDef();
		// A Box2D sensor reports contacts without pushing the ball aside.
		def.isSensor = true;
		return def;
	}

	@Test
	public void losingTheLastBallSendsLoseGameOnce() {
		GameEngine2 engine = newEngine(1);
		Actions actions = new Actions();
		engine.addListener(actions);
		engine.handleAction(EngineAction.START_GAME);
		frames(engine, 2);
		// x = 5 is far outside the screen's half width of 0.6, so this is the engine's last ball
		// leaving play.
		engine.ballManager.balls.get(0).body.setTransform(5f, 0f, 0f);

		frames(engine, 5);

		assertTrue(engine.isState(State.GAME_STOPED));
		// Five frames pass after the loss, yet LOSE_GAME must be sent exactly once.
		assertEquals(1, actions.received.stream().filter(a -> a == EngineAction.LOSE_GAME).count());
		engine.handleAction(EngineAction.START_GAME);
		assertEquals("a game started after a loss runs each animation once", 5, engine.animations.size());

		// Stopping is expected to destroy every body in the world, while the menu frames keep
		// lowering distance.
		engine.handleAction(EngineAction.STOP_GAME);
		assertEquals(0, bodies());
		float distance = engine.distance;
		frames(engine, 3);
		assertTrue("the menu background keeps scrolling", engine.distance < distance);
	}

	@Test
	public void pauseStopsTheLevelAndStartResumesIt() {
		GameEngine2 engine = newEngine(1);
		engine.handleAction(EngineAction.START_GAME);
		frames(engine, 3);
		engine.handleAction(EngineAction.PAUSE_GAME);
		float distance = engine.distance;
		frames(engine, 3);
		// A paused engine must not move distance at all over three frames.
		assertEquals(distance, engine.distance, 0f);

		engine.handleAction(EngineAction.START_GAME);
		assertTrue(engine.isState(State.GAME_STARTED));
		assertEquals("resuming keeps the ball", 1, engine.ballManager.balls.size());
	}

	@Test
	public void skinChangeAppliesItsStyleAndRecoloursTheRows() {
		GameEngine2 engine = newEngine(1);
		engine.handleAction(EngineAction.START_GAME);
		frames(engine, 3);
		int[] colours1 = engine.getSkin().colors;

		// setSkin returns true for a new skin and false when that skin is already set.
		assertTrue(engine.setSkin(2));
		assertEquals(2, engine.getSkin().id);
		assertEquals("style_skin2", engine.getSkin().style);
		assertTrue(engine.getSkin().bonusEnabled);
		// The first row's colour must be one of skin 2's colours.
		int colour = engine.levelGenerator.rows.get(0).color;
		boolean found = false;
		for (int c : engine.getSkin().colors) {
			found |= c == colour;
		}
		assertTrue(found);
		assertFalse(engine.setSkin(2));
	}
}
