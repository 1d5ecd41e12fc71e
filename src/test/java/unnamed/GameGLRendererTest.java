/*
 * Runs GameGLRenderer as Android's GL thread would, against a GameEngine2, and checks the load
 * callbacks, the screen bounds it gives the engine, the textures it loads and the quads it batches
 * each frame. startSurface keeps the order each test needs: skin, init, listener, surface created,
 * surface changed, then frames until ready and one more. field reads private fields declared on
 * GLRenderer by reflection, which is how textureHolder and batch are inspected.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.SparseIntArray;

import com.dorlavia.android.util.opengl.GLRenderer;
import com.dorlavia.falldown.engine.EngineAction;
import com.dorlavia.falldown.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class GameGLRendererTest {

	private final GameEngine2 engine = new GameEngine2();
	private final GameGLRenderer renderer = new GameGLRenderer(RuntimeEnvironment.getApplication());
	/**
	 * Load callbacks are logged in the order they arrive.
	 */
	private final List<String> calls = new ArrayList<>();

	private static Object field(Object owner, String name) throws Exception {
		// The lookup is on GLRenderer.class, so only fields declared in that class can be read;
		// others throw NoSuchFieldException.
		Field field = GLRenderer.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** What Android's GL thread does: surface created, changed to the screen's size, frames. */
	private void startSurface(int width, int height) throws InterruptedException {
		// The skin is set before init so the renderer finds one to load.
		engine.setSkin(1);
		renderer.init(engine, null);
		// The listener is set before onSurfaceCreated so that initialize is recorded.
		renderer.listener = new GLRenderer.LoadCallback() {
			@Override
			public void onInitialize() {
				calls.add("initialize");
			}

			@Override
			public void onReady() {
				calls.add("ready");
			}
		};
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, width, height);
		// frames until the renderer reports ready (its load waits for the clock to move), then one
		for (int i = 0; i < 100 && !calls.contains("ready"); i++) {
			Thread.sleep(1);
			renderer.onDrawFrame(null);
		}
		// The extra frame leaves a complete frame in the batch.
		renderer.onDrawFrame(null);
	}

	@Test
	public void surfaceStagesSetTheScreenLoadTheAtlasAndReportReady() throws Exception {
		startSurface(480, 800);

		assertEquals(List.of("initialize", "ready"), calls);
		// For 480x800 the left bound is -480/800 = -0.6 and the top is 1.
		assertEquals(-0.6f, engine.getBounds().left, 0.001f);
		assertEquals(1f, engine.getBounds().top, 0f);
		assertTrue(engine.getViewport().dirty);
		SparseIntArray textures = ((TextureLoader) field(renderer, "textureHolder")).textureIds;
		assertTrue(textures.indexOfKey(R.drawable.skin_1) >= 0);
	}

	@Test
	@Config(qualifiers = "w480dp-h480dp-mdpi")
	public void aSquareDisplayTakesItsSurface() throws Exception {
		startSurface(480, 480);

		assertEquals(List.of("initialize", "ready"), calls);
	}

	@Test
	public void theAtlasIsScaledDownToASmallSurface() throws Exception {
		// A 100x160 surface keeps the 0.625 ratio but is expected to load the atlas all the same.
		startSurface(100, 160);

		assertEquals(List.of("initialize", "ready"), calls);
		assertTrue(((TextureLoader) field(renderer, "textureHolder")).textureIds.indexOfKey(R.drawable.skin_1) >= 0);
	}

	@Test
	public void eachFrameStepsTheGameAndDrawsItsLayers() throws Exception {
		startSurface(480, 800);
		RenderBatch batch = (RenderBatch) field(renderer, "batch");
		// Menu quads are counted before the game starts, to compare with the game's frames.
		int menuQuads = batch.quads;
		assertTrue("the background is drawn in the menu", menuQuads > 0);

		engine.handleAction(EngineAction.START_GAME);
		for (int i = 0; i < 5; i++) {
			Thread.sleep(20);
			renderer.onDrawFrame(null);
		}
		assertTrue("the game advances at the frame rate", engine.distance < 0);
		assertTrue("rows, the ball and the counter are drawn", batch.quads > menuQuads + 10);

		FloatRect pause = engine.getSkin().pauseIcon.sprite;
		assertFalse(drawn(batch, pause));
		engine.handleAction(EngineAction.PAUSE_GAME);
		renderer.onDrawFrame(null);
		assertTrue("the pause sprite shows while paused", drawn(batch, pause));
	}

	/** Whether a quad of the batch's last frame shows the sprite (its top left texture corner). */
	private static boolean drawn(RenderBatch batch, FloatRect sprite) {
		for (int q = 0; q < batch.quads; q++) {
			// Each quad takes 32 floats, so quad 3 compares floats 98 and 99 with the sprite's
			// left and top.
			if (batch.vertices[q * 32 + 2] == sprite.left && batch.vertices[q * 32 + 3] == sprite.top) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aSkinChangeReloadsTheTextures() throws Exception {
		startSurface(480, 800);

		// The new skin's textures are expected to be loaded at the next frame.
		engine.setSkin(2);
		renderer.onDrawFrame(null);

		assertTrue(((TextureLoader) field(renderer, "textureHolder")).textureIds.indexOfKey(R.drawable.skin_2) >= 0);
	}
}
