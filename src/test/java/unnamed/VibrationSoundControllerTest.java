/*
 * Checks that VibrationSoundController, taken from the listeners of the engine
 * Application.getEngine returns, plays music and effects and vibrates in step with the engine's
 * actions, bonuses and updates, and follows the sound and vibration preferences. Before each test
 * every media source is given a media info so players can play, and the engine gets skin 1 and the
 * 480x800 screen of GameEngine2Test. music and effects reach the controller's private pools by
 * reflection, and the checks read Robolectric's shadow state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.dorlavia.android.util.opengl.GLRenderer;
import com.dorlavia.falldown.engine.Bonus;
import com.dorlavia.falldown.engine.EngineAction;
import com.dorlavia.falldown.free.Application;
import com.dorlavia.falldown.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class VibrationSoundControllerTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private GameEngine2 engine;
	private VibrationSoundController controller;

	private static Object field(Object owner, String name) throws Exception {
		// getClass() finds only fields declared on the object's own class, so effects chains two
		// lookups.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Before
	public void engineOnTheScreen() {
		// A 1000 ms duration with no preparation delay lets every player prepare and play at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		engine = Application.getEngine(app);
		// The last controller in the listener list is used; with none, controller stays null and
		// music() throws.
		for (EngineListener listener : engine.listeners) {
			if (listener instanceof VibrationSoundController) {
				controller = (VibrationSoundController) listener;
			}
		}
		engine.setSkin(1);
		// The bounds come from a fresh newEngine, the same -0.6 to 0.6 by 1 to -1 rect.
		engine.setScreen(GameEngine2Test.newEngine(1).getBounds(), GLRenderer.ScreenMode.FIXED_HEIGHT, 480, 800, 480, 800);
	}

	private MediaPlayer music() throws Exception {
		// The player is looked up under skin 1's music resource id.
		return ((SoundState) field(controller, "musicPool")).players.get(R.raw.music_skin_light_1);
	}

	private ShadowSoundPool effects() throws Exception {
		return shadowOf((SoundPool) field(field(controller, "effects"), "soundPool"));
	}

	@Test
	public void musicLoopsWhilePlayingAndPausesWithTheGame() throws Exception {
		engine.handleAction(EngineAction.START_GAME);
		assertTrue(music().isPlaying());
		assertTrue(music().isLooping());

		engine.handleAction(EngineAction.PAUSE_GAME);
		assertFalse(music().isPlaying());
		engine.handleAction(EngineAction.START_GAME);
		assertTrue(music().isPlaying());
		engine.handleAction(EngineAction.STOP_GAME);
		assertFalse(music().isPlaying());
	}

	@Test
	public void bonusesAndLosingPlayTheirSoundsAndVibrate() throws Exception {
		engine.handleAction(EngineAction.START_GAME);
		engine.notifyBonus(new Bonus(Bonus.Type.MULTI_BALL, 0, 0, null));
		assertTrue(effects().wasResourcePlayed(R.raw.sound_skin_light_multi_ball));
		// A MULTI_BALL bonus is expected to vibrate for 14 ms.
		assertEquals(14, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		engine.notifyUpdate(1f);
		assertEquals("a fall over four rows", 20, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		engine.handleAction(EngineAction.LOSE_GAME);
		assertTrue(effects().wasResourcePlayed(R.raw.sound_skin_light_lose));
	}

	@Test
	public void thePreferencesAreReadAtTheNextGame() throws Exception {
		// commit writes the preferences before START_GAME, which is when they are expected to be
		// read.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("sound.music", false)
				.putBoolean("sound.fx", false).putBoolean("vibrator", false).commit();
		engine.handleAction(EngineAction.START_GAME);

		engine.notifyBonus(new Bonus(Bonus.Type.POINT, 0, 0, null));
		assertFalse(music().isPlaying());
		assertFalse(effects().wasResourcePlayed(R.raw.sound_skin_light_point));
		assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}

	@Test
	public void aSkinChangeSwapsTheSounds() throws Exception {
		MediaPlayer before = music();
		engine.setSkin(2);
		// The test expects a new player under the same resource id after the skin change, playing
		// once the game starts.
		assertNotSame(before, music());
		engine.handleAction(EngineAction.START_GAME);
		assertTrue(music().isPlaying());
	}
}
