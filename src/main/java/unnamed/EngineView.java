/*
 * An OpenGL ES 2 surface view that forwards touch input to a game engine and switches loading
 * views from renderer callbacks. The constructor initializes the given renderer with the engine
 * and preferences, installs a load callback that changes the visibility of every registered
 * loading view on the UI thread, and then attaches the renderer. Each touch goes first to an
 * optional pinch handler, then either to the drag source or, when none is set, is mapped to a
 * GLEvent. All engine dispatch waits for the viewport's dirty flag, which GameEngine.setScreen
 * sets. A GestureDetector also sees every touch and turns long presses into ACTION_LONG_DOWN.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dorlavia.android.util.opengl.GLRenderer;
import com.dorlavia.android.util.opengl.engine.GLEvent;

import java.util.ArrayList;
import java.util.List;

public class EngineView<ENGINE extends GameEngine> extends GLSurfaceView  {

	protected final String tag = ErrorLogger.createTag("max-u ", EngineView.class);

	protected final ENGINE engine;
	private DragSource dragSource;
	private PinchGestureHandler touchHandler;
	private final GestureDetector gestureDetector;
	private final GestureDetector.SimpleOnGestureListener longPressListener;
	private final GLRenderer renderer;

	private int zoom;
	public View loadingOverlay;
	List<View> loadingViews = new ArrayList<View>();


	public EngineView(Activity context, ENGINE engine, SharedPreferences preferences, GLRenderer renderer) {
		this(context, engine, preferences, renderer, (byte) 0);
	}

	private EngineView(Activity context, ENGINE engine, SharedPreferences preferences, GLRenderer renderer, byte flags) {
		super(context);

		// Must come before setRenderer so that the surface's EGL context is created for OpenGL ES
		// 2.
		setEGLContextClientVersion(2);

		this.engine = engine;
		this.renderer = renderer;
		this.renderer.init(engine, preferences);
		// Both callbacks post to the UI thread because view visibility may only change there;
		// onInitialize hides every registered loading view and onReady shows them again.
		renderer.listener = new GLRenderer.LoadCallback() {
			@Override
			public final void onInitialize() {
				context.runOnUiThread(new Runnable() {
					@Override
					public final void run() {
						if( !loadingViews.isEmpty() ) {
							for (View loadingView : loadingViews) {
								loadingView.setVisibility( View.GONE );
							}
						}
					}
				});
			}
			@Override
			public final void onReady() {
				context.runOnUiThread(new Runnable() {
					@Override
					public final void run() {
						if( !loadingViews.isEmpty() ) {
							for (View loadingView : loadingViews) {
								loadingView.setVisibility( View.VISIBLE );
							}
						}
					}
				});
			}
		};
		setRenderer(renderer);

		longPressListener = new GestureDetector.SimpleOnGestureListener() {
			@Override
			public final void onLongPress(MotionEvent event){
				dispatchEvent(event, GLEvent.ACTION_LONG_DOWN);
			}
		};

		gestureDetector = new GestureDetector(context, longPressListener);
	}

	/**
	 * Events are dropped until setScreen has marked the viewport dirty; only the mapped GLEvent
	 * reaches the engine, not the MotionEvent's coordinates.
	 */
	private void dispatchEvent(MotionEvent event, GLEvent glEvent) {
		if( engine.getViewport().dirty ) {
			engine.handleEvent(glEvent);
		}
	}

	@Override
	public void bringToFront() {
		super.bringToFront();
		// Keeps the overlay above this view whenever the view itself is raised.
		if( loadingOverlay != null ) {
			loadingOverlay.bringToFront();
		}
	}

	public int getCurrentZoom() {
		return zoom;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In debug builds the volume keys step the renderer's frame info and are consumed, so the
		// system volume does not change; in other builds they fall through to the default
		// handling.
		if (AppConfig.isDebug()) {
			if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				renderer.getFrameInfo().decrease();
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				renderer.getFrameInfo().increase();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {


		// The pinch handler receives every event together with the view size, whether or not a
		// drag source is set.
		if (touchHandler != null) touchHandler.handleTouch(event, getWidth(), getHeight());
		if (dragSource != null) {
			if( engine.getViewport().dirty ) {
				List dragObjects = dragSource.getDragObjects();
				engine.handleDragObjects(dragObjects);
			}
		} else {
			GLEvent glEvent;
			// Masking drops the pointer index, so a second finger's POINTER_DOWN maps to
			// ACTION_DOWN just like the first finger's DOWN; CANCEL and other actions become
			// UNKNOWN.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					glEvent = GLEvent.ACTION_DOWN;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					glEvent = GLEvent.ACTION_UP;
					break;
				case MotionEvent.ACTION_MOVE:
					glEvent = GLEvent.ACTION_MOVE;
					break;
				default:
					glEvent = GLEvent.UNKNOWN;
			}
			dispatchEvent(event, glEvent);
		}


		// Runs after engine dispatch on every event; returning true keeps this view receiving the
		// rest of the gesture.
		gestureDetector.onTouchEvent(event);
		return true;
	}


	public void setCurrentZoom(int zoom) {
		this.zoom = zoom;
	}

	/**
	 * Each view is hidden at once and appended to loadingViews, where the renderer callbacks
	 * toggle it later; passing the same view twice adds it twice.
	 */
	public void setLoadingViewToGones(View...views){
		for (int i = 0; i < views.length; i++) {
			views[i].setVisibility(View.GONE);
			loadingViews.add(views[i]);
		}
	}
}
