/*
 * Holds a game's shared state: the current skin and state, world and visible bounds, the viewport
 * transform, and the registered animations and listeners. setScreen fixes the geometry, marks the
 * viewport dirty and, when a skin exists, replays the skin change. setSkin builds a skin through
 * createSkin and swaps it under lock, while setState records the previous state and notifies.
 * update() and every notification run all animations first, then all listeners. Skin, screen and
 * registration changes take lock; setState, update and the notification loops do not.
 */
package unnamed;

import android.util.Log;

import com.dorlavia.android.util.Style;
import com.dorlavia.android.util.opengl.GLRenderer;
import com.dorlavia.android.util.opengl.engine.GLEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class GameEngine<ANIMATE extends Animation2, LISTENER extends EngineListener, SKIN extends BaseSettings, STATE extends EngineState> {

	protected final String tag = ErrorLogger.createTag("max ", getClass());

	/**
	 * Public monitor; changeSkin, setScreen and the add and remove methods synchronize on it.
	 */
	public final Object lock = new Object();

	protected final ViewTransform viewport = new ViewTransform();
	protected final FloatRect worldBounds = new FloatRect();
	protected final FloatRect visibleBounds = new FloatRect();
	private float panX;
	private float panY;
	private float scale = 1;
	private float baseScale = 1;
	protected int viewX;
	protected int viewY;
	public static boolean debugEnabled = AppConfig.isDebug();
	public static boolean verbose = false;

	protected SKIN skin;
	protected STATE state;
	protected STATE previousState;
	protected final ArrayList<ANIMATE> animations = new ArrayList<>();
	protected final ArrayList<LISTENER> listeners = new ArrayList<>();

	public final float[] orientation = new float[3];

	protected int screenWidth;
	protected int screenHeight;
	protected int offsetY;
	protected int offsetX;
	protected FloatRect viewArea;
	private GLRenderer.ScreenMode screenMode;
	public final static Random random = new Random();
	private Animation2 dragAnimation;

	public final ViewTransform getViewport() {
		return viewport;
	}

	protected abstract SKIN createSkin(int id);

	private boolean changeSkin(SKIN skin) {

		synchronized (lock) {
			// A skin with the same id as the current one is ignored, so no callbacks fire and
			// false is returned.
			if (this.skin == null || this.skin.id != skin.id) {
				if (debugEnabled) {
					String src = this.skin == null ? null : this.skin.getClass().getSimpleName();
					String tgt = skin == null ? null : skin.getClass().getSimpleName();
					if (src == null) {
						Log.d(tag, "set skin " + tgt);
					} else {
						Log.d(tag, "change skin from " + src + " to " + tgt);
					}
				}

				final SKIN oldSkin = this.skin;
				this.skin = skin;
				// Style properties are loaded before the callbacks run, so each callback already
				// sees the new skin's style.
				Style.loadProperties(this.skin.style);
				notifySkinChanged(oldSkin);
				return true;
			}
			return false;
		}
	}

	final private void notifySkinChanged(SKIN oldSkin) {
		// Skin callbacks wait until setScreen has given a non-null viewArea; a skin set before
		// that is announced later by setScreen.
		if (worldBounds != null && viewArea != null) {

			for (int j = 0; j < this.animations.size(); j++) {
				this.animations.get(j).onSkinChanged(this, oldSkin, skin);
			}

			for (int j = 0; j < this.listeners.size(); j++) {
				this.listeners.get(j).onSkinChanged(this, oldSkin, skin);
			}
		}
	}

	public final void setScreen(FloatRect viewArea, GLRenderer.ScreenMode screenMode, int screenWidth, int screenHeight, int viewX, int viewY) {

		synchronized (lock) {
			this.viewX = viewX;
			this.viewY = viewY;
			this.screenWidth = screenWidth;
			this.screenHeight = screenHeight;
			this.screenMode = screenMode;
			this.viewArea = viewArea;
			// Pan and base scale reset on every call, so worldBounds ends up equal to viewArea:
			// with scale 1 and pan 0, a view area of (0,0,800,480) stays (0,0,800,480).
			this.baseScale = 1;
			this.panX = 0;
			this.panY = 0;

			if (this.viewArea != null) {
				this.worldBounds.set(this.viewArea.left, this.viewArea.top, this.viewArea.right, this.viewArea.bottom);
				this.scale = baseScale;
				FloatRect worldBounds = this.worldBounds;
				worldBounds.left *= this.scale;
				worldBounds.right *= this.scale;
				worldBounds.top *= this.scale;
				worldBounds.bottom *= this.scale;
				worldBounds.left -= this.panX;
				worldBounds.right -= this.panX;
				worldBounds.top -= this.panY;
				worldBounds.bottom -= this.panY;

				if (this.worldBounds != null && this.viewArea != null) {
					// The vertical edges are widened by the offsets taken as a fraction of screen
					// height times view-area height; with both offsets at 0, visibleBounds equals
					// worldBounds.
					visibleBounds.set(this.worldBounds.left, this.worldBounds.top - this.offsetX / (float) this.screenHeight * this.viewArea.height() * this.scale, this.worldBounds.right, this.worldBounds.bottom + this.offsetY / (float) this.screenHeight * this.viewArea.height() * this.scale);
				}

				ViewTransform viewport = this.viewport;
				int width = this.screenWidth;
				int height = this.screenHeight;
				FloatRect bounds = this.worldBounds;
				// The viewport holds the same worldBounds object, not a copy; scale is world units
				// per pixel, for example 800 units over 1600 pixels gives 0.5. Setting dirty opens
				// event dispatch in EngineView.
				viewport.bounds = bounds;
				viewport.scaleX = (bounds.right - bounds.left) / width;
				viewport.scaleY = (bounds.bottom - bounds.top) / height;
				viewport.dirty = true;
			}

			if( skin != null ) {
				// Passes the current skin as the old skin, so callbacks get the same object twice
				// and can recompute for the new screen.
				notifySkinChanged(skin);
			}
		}
	}

	public final void addAnimation(ANIMATE animation) {
		synchronized (lock) {
			animations.add(animation);
		}
	}

	public final void addAnimations(ANIMATE... animations) {
		synchronized (lock) {
			// registers exactly the first four given animations
			for (int i = 0; i < 4; i++) {
				addAnimation(animations[i]);
			}
		}
	}

	public final void addListener(LISTENER listener) {
		synchronized (lock) {
			listeners.add(listener);
		}
	}

	public final void removeListener(LISTENER listener) {
		synchronized (lock) {
			listeners.remove(listener);
		}
	}

	final private void notifyStateChanged(STATE state) {
		for (int j = 0; j < animations.size(); j++) {
			animations.get(j).onStateChanged(this, state);
		}

		for (int j = 0; j < listeners.size(); j++) {
			listeners.get(j).onStateChanged(this, state);
		}

	}

	public final void setState(STATE state) {
		// Compares references; setting the current state again keeps previousState and sends no
		// notification.
		if (this.state != state) {
			if (debugEnabled) {
				Log.d(tag, "change state from " + this.state + " to " + state);
			}
			this.previousState = this.state;
			this.state = state;
			notifyStateChanged(state);
		}
	}

	public final boolean isState(STATE state) {
		return this.state == state;
	}

	/**
	 * update engine animations and listeners
	 */
	public void update() {
		// The index loop reads size() on each pass, so an animation added during the loop still
		// runs in that same pass.
		for (int j = 0; j < animations.size(); j++) {
			animations.get(j).onUpdate(this);
		}

		for (int j = 0; j < listeners.size(); j++) {
			listeners.get(j).onUpdate(this);
		}
	}

	public void nextFrame() {
	}

	public final void stop() {
	}

	public final boolean setSkin(int skinId) {
		// Checking the id first avoids building a skin through createSkin for an unchanged id;
		// changeSkin checks again under lock.
		if( this.skin == null || this.skin.id != skinId ){
			return changeSkin(createSkin(skinId));
		} else {
			return false;
		}
	}

	public final SKIN getSkin() {
		return skin;
	}

	public final void handleEvent(GLEvent event) {
		// UNKNOWN, which EngineView sends for cancel and other unmapped actions, also clears the
		// drag animation.
		if( dragAnimation != null && event == GLEvent.ACTION_UP
				|| event == GLEvent.UNKNOWN ){
			dragAnimation = null;
		}
	}

	public final void handleDragObjects(List<Object> dragObjects) {
	}

	/**
	 * Returns the live worldBounds, the same object the viewport holds.
	 */
	public final FloatRect getBounds(){
		return worldBounds;
	}
}
