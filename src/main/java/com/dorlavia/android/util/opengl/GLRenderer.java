/*
 * Drives a GameEngine's OpenGL ES 2.0 drawing through the GLSurfaceView.Renderer callbacks, using
 * a stage counter that spreads loading over several frames. onSurfaceCreated parks the counter at
 * -1 and forgets the surface size. onSurfaceChanged starts loading at stage 0 once a size matching
 * the display's orientation arrives. onDrawFrame then runs one loading step per frame: the
 * initialize callback and projection, the load timer, texture and layer setup, the load-delay wait
 * and the ready callback. After that, each frame steps the engine under its lock, takes the
 * frustum from the engine's bounds, reloads textures on a skin change and draws every layer
 * through one shared batch. init and the listener field must be set before the first frame.
 */
package com.dorlavia.android.util.opengl;

import static android.opengl.GLES20.*;
import static android.opengl.Matrix.setLookAtM;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.AppConfig;
import unnamed.BaseSettings;
import unnamed.BitmapUtils;
import unnamed.BlendState;
import unnamed.ErrorLogger;
import unnamed.FloatRect;
import unnamed.FrameInfo;
import unnamed.GameEngine;
import unnamed.MathUtils;
import unnamed.MatrixStack;
import unnamed.RenderBatch;
import unnamed.Renderable;
import unnamed.SkinAtlas;
import unnamed.TextureLoader;

@SuppressWarnings("unchecked")
public class GLRenderer<ENGINE extends GameEngine> implements GLSurfaceView.Renderer {

	/**
	 * FIXED shows a square world frustumSize wide and high, FIXED_HEIGHT keeps that height and
	 * widens or narrows by the aspect ratio, and FIXED_WIDTH keeps that width and adjusts the
	 * height.
	 */
	public enum ScreenMode {
		FIXED,
		FIXED_WIDTH,
		FIXED_HEIGHT
	};

	private final ScreenMode screenMode;
	protected final Renderable[] layers;
	/**
	 * Full world extent along the fixed axis; half goes on each side of the origin, so the default
	 * 2 spans -1 to 1.
	 */
	private float frustumSize = 2.0f;
	protected final Context context;
	protected final String tag = ErrorLogger.createTag("max-u ", getClass());
	protected TextureLoader textureHolder;
	protected ENGINE engine;
	protected final MatrixStack matrixState;
	/**
	 * -1 waits for a usable surface size, 0 to 4 are loading steps run one per frame, and 5 or
	 * more means normal drawing.
	 */
	private int stage = 0;
	private FrameInfo frameInfo;

	/**
	 * Rebinds the atlas texture each time it is enabled, then blends with straight
	 * (non-premultiplied) source alpha.
	 */
	protected final BlendState alphaBlend = new BlendState() {

		@Override
		public final void enable() {
			bindTexture();
			glEnable(GL_BLEND);

			glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		}

		@Override
		public final void disable() {
			glDisable(GL_BLEND);
		}
	};
	/**
	 * The source color is added unscaled while the destination keeps (1 - source alpha): a source
	 * with alpha 0 adds its color on top, one with alpha 1 replaces what is below.
	 */
	protected final BlendState additiveBlend = new BlendState() {

		@Override
		public final void enable() {
			bindTexture();
			glEnable(GL_BLEND);

			glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA);
		}

		@Override
		public final void disable() {
			glDisable(GL_BLEND);
		}
	};

	/**
	 * Both methods run on the GL thread from onDrawFrame: onInitialize just before the first
	 * projection, onReady after textures are loaded and the load delay has passed.
	 */
	public static interface LoadCallback {
		public void onInitialize();
		public void onReady();

	}

	public LoadCallback listener;
	protected RenderBatch batch;
	protected SharedPreferences preferences;
	protected float[] mvpMatrix = new float[16];
	private final float[] viewMatrix = new float[16];
	private final float[] frustumMatrix = new float[16];
	private int surfaceWidth;
	private int surfaceHeight;
	/**
	 * Milliseconds stage 3 waits after loadStartTime; with 0 it still needs at least one
	 * millisecond to pass, because the test is strictly greater.
	 */
	private long loadDelay;
	private long loadStartTime;
	/**
	 * Skin whose textures were last loaded; its id is compared with the engine's current skin on
	 * every drawn frame.
	 */
	private BaseSettings lastSkin;
	private final Display display;

	public GLRenderer(Context context, ScreenMode screenMode, Renderable[] layers) {
		super();
		this.context = context;
		this.layers = layers;
		this.screenMode = screenMode;
		matrixState = new MatrixStack();
		display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}

	/**
	 * Builds the frustum matrix from the given rectangle (near 1, far 9) and combines it with the view matrix.
	 */
	private void setFrustum(FloatRect frustumRect) {
		Matrix.frustumM(frustumMatrix, 0, frustumRect.left, frustumRect.right, frustumRect.bottom, frustumRect.top, 1, 9);
		// Projection times view, so vertices pass through the view transform first and the frustum
		// second.
		Matrix.multiplyMM(mvpMatrix, 0, frustumMatrix, 0, viewMatrix, 0);
		matrixState.setMvpMatrix(mvpMatrix);
	}

	private void debugLog(String message) {
		if (GameEngine.debugEnabled) {
			Log.i(tag,message);
		}
	}

	/**
	 * Worked example for FIXED_HEIGHT with a 1000x500 surface and frustumSize 2: half-height 1,
	 * ratio 2, so bottom -1, top 1, left -2, right 2.
	 */
	private void updateProjection() {
		float left;// Left clipping plane
		float bottom; // Bottom clipping plane
		float right; // Right clipping plane
		float top; // Top clipping plane

		switch (screenMode) {
			case FIXED_HEIGHT:
				float worldHeightM = frustumSize / 2f;
				float ratioWithHeight = MathUtils.roundTo(surfaceWidth / (float) surfaceHeight, 6);
				bottom = -worldHeightM;
				top = worldHeightM;
				left = -worldHeightM * ratioWithHeight;
				right = worldHeightM * ratioWithHeight;
				break;
			case FIXED_WIDTH:
				float worldWidthM = frustumSize / 2f;
				float ratioWithWidth = MathUtils.roundTo(surfaceHeight / (float) surfaceWidth, 6);
				bottom = -ratioWithWidth * worldWidthM;
				top = ratioWithWidth * worldWidthM;
				left = -worldWidthM;
				right = worldWidthM;
				break;
			default:
				float worldM = frustumSize / 2f;
				bottom = -worldM;
				top = worldM;
				left = -worldM;
				right = worldM;
				break;
		}
		FloatRect rect = new FloatRect();
		// Arguments go in left, top, right, bottom order, with top the positive value.
		rect.set(left, top, right, bottom);

		// The engine gets the world rectangle, mode, surface size and display size before the
		// viewport and matrices are rebuilt.
		engine.setScreen(rect, screenMode, surfaceWidth, surfaceHeight, display.getWidth(), display.getHeight());
		glViewport(0, 0, surfaceWidth, surfaceHeight);
		// The eye sits at z = 1 looking at the origin with +Y up; with the near plane at distance
		// 1, the z = 0 plane lies exactly on the near plane, so the rectangle's edges map to the
		// viewport's edges.
		setLookAtM(viewMatrix, 0, 0, 0, 1f, 0f, 0f, 0f, 0f, 1.0f, 0.0f);
		matrixState.reset();
		setFrustum(rect);
		if (frameInfo != null) {
			frameInfo.lastTick = -1;
		}
	}

	public final BlendState getAlphaBlend() {
		return alphaBlend;
	}

	/**
	 * Must run before the first onDrawFrame, since stage 0 already calls into the engine.
	 */
	public final void init(ENGINE engine, SharedPreferences preferences) {
		this.engine = engine;
		this.preferences = preferences;
	}

	/**
	 * In verbose mode this blocks the calling thread for 500 ms; an interrupt is only logged and
	 * the caller goes on.
	 */
	private static void debugDelay() {
		if (GameEngine.verbose) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException ex) {
				Logger.getLogger(GLRenderer.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
	}

	/**
	 * The clear uses whatever clear color was set before, and only then is the skin's background
	 * installed, so a new background shows from the next clear.
	 */
	private void clearFrame() {
		glDisable(GL_DITHER);
		glClear(GL_COLOR_BUFFER_BIT);
		glEnable(GL_DITHER);
		GLUtil.setClearColor(engine.getSkin().backgroundColor);
	}

	/**
	 * Decodes the skin atlas so it fits within the surface size times the atlas factors,
	 * downscaling the anchor's centre with it, and then rebuilds the batch and every layer. In
	 * verbose mode the atlas is skipped and layers are still set up.
	 */
	public void loadTextures() {
		BaseSettings settings = engine.getSkin();
		textureHolder = new TextureLoader();
		if (!GameEngine.verbose) {
			SkinAtlas atlas = engine.getSkin().atlas;
			matrixState.bind();

			Point center = null;
			if (engine.getSkin().anchor != null) {
				center = new Point(engine.getSkin().anchor.bounds.centerX(), engine.getSkin().anchor.bounds.centerY());
			}
			
			int maxWidth = surfaceWidth * atlas.widthFactor;
			int maxHeight = surfaceHeight * atlas.heightFactor;
			int resID = atlas.resId;
			int origHeight = atlas.height;
			int origWidth = atlas.width;
			// A resId of -1 means the skin has no atlas bitmap, so no texture is uploaded.
			if (resID != -1) {
				if((AppConfig.isLogEnabled())){
					Log.i(TextureLoader.tag,"texture max size widthMax: "+maxWidth+"  heightMax: "+maxHeight+" widthImg: "+origWidth+" heightImg: "+origHeight);
				}
				// A non-positive limit, such as the -1 size before a surface change or a zero
				// factor, skips fitting and decodes at full size.
				if (maxWidth > 0 && maxHeight > 0) {
					BitmapUtils.ScaledFit fit =  BitmapUtils.computeFit(maxWidth, maxHeight, origWidth, origHeight);

					if (fit.scale >= 1) {
						// No down scaling needed
						Bitmap bMap = BitmapUtils.decodeBitmap(context.getResources(), resID);
						if((AppConfig.isLogEnabled())){
							Log.i(TextureLoader.tag,"no rescale "+fit.scale+" "+bMap.getWidth()+" "+bMap.getHeight());
						}
						textureHolder.load( context, bMap, resID, engine.getSkin().bitmapLayers, center);
					} else {
						// Down scale the bitmap and the center point with it
						Bitmap bMap = BitmapUtils.decodeSampledBitmap(context.getResources(), resID, origWidth, origHeight,fit.scaledWidth, fit.scaledHeight);
						if(center != null){
							// The scale comes from the bitmap actually decoded, not from the fit's
							// target; e.g. a centre of (400,300) in a 2000x1000 atlas decoded to
							// 1000x500 becomes (200,150).
							float scaleX = (float)bMap.getWidth()/(float)origWidth;
							float scaleY = (float)bMap.getHeight()/(float)origHeight;
							center.set((int) (center.x * scaleX),(int) (center.y * scaleY));
						}
						if((AppConfig.isLogEnabled())){

							Log.i(TextureLoader.tag, "rescale to " + fit.scale + " Img orign size " + origWidth + " " + origHeight + " Img scale size "
									+ fit.scaledWidth + " " + fit.scaledHeight + " Img dest size " + bMap.getWidth() + " " + bMap.getHeight());
						}
						textureHolder.load( context, bMap, resID, engine.getSkin().bitmapLayers, center);
					}
				} else {
					Bitmap bMap = BitmapUtils.decodeBitmap(context.getResources(), resID);
					textureHolder.load( context, bMap, resID, engine.getSkin().bitmapLayers,center);
				}

			}
		}
		// A fresh batch each load; each layer is re-initialized, given that batch and handed the
		// current skin, so a skin switch rebinds all of them.
		batch = new RenderBatch(matrixState);
		for (Renderable renderable : layers) {
			renderable.init(engine, context);
			renderable.setBatch(batch);
			renderable.applySkin(engine.getSkin());
		}
		// Records the skin read at the start of the method, which the per-frame id check compares
		// against.
		this.lastSkin = settings;
	}

	/**
	 * Binds the current skin's atlas to texture unit 0; alphaBlend and additiveBlend call this
	 * from enable, so it runs whenever one of them is enabled.
	 */
	public final void bindTexture() {
		matrixState.bind();
		if (!GameEngine.verbose) {
			int resID = engine.getSkin().atlas.resId;
			if (resID != -1) {
				glActiveTexture(GL_TEXTURE0);
				glBindTexture(GL_TEXTURE_2D, textureHolder.textureIds.get(resID));
			}
		}
	}

	/**
	 * Layers draw in array order, so later layers land on top of earlier ones.
	 */
	public void drawLayers() {
		batch.begin(alphaBlend);
		for (Renderable layer : layers) {
			layer.draw(batch);
		}
		batch.end();
	}

	/**
	 * Created lazily; until someone asks for it, onDrawFrame does no ticking and updateProjection
	 * has no timing to reset.
	 */
	public final FrameInfo getFrameInfo() {

		if (frameInfo == null) {
			frameInfo = new FrameInfo();
		}
		return frameInfo;
	}

	public final void onDrawFrame(GL10 gl) {
		// A negative stage draws nothing, not even a clear, until onSurfaceChanged accepts a size.
		if (stage >= 0) {
			if (stage < 5) {
				// Loading frames clear the screen every time with a blend mode set, before any
				// layer exists.
				glEnable(GL_BLEND);
				glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA);
				clearFrame();
				switch (stage) {
					case 0:
						debugLog("initializing");
						listener.onInitialize();
						// do opengl configuration
						updateProjection();
						stage++;
						break;
					case 1:
						debugLog("preLoading");
						debugDelay();
						loadStartTime = System.currentTimeMillis();
						// The returned bounds are ignored here; only the call is made during
						// loading.
						engine.getBounds();
						debugLog("loading");
						debugDelay();
						stage++;
						break;
					case 2:

						debugLog("initTexture");
						debugDelay();
						loadTextures();
						stage++;

						break;

					case 3:
						// Repeats every frame until more than loadDelay ms have passed since stage
						// 1.
						if ((System.currentTimeMillis() - loadStartTime) > loadDelay) {

							stage++;
						}
						break;
					case 4:
						debugLog("postLoading");
						debugDelay();

						debugLog("preDraw");
						debugDelay();
						listener.onReady();
						stage++;
						// The stage is already past 4 when engine.update runs, so the next frame
						// takes the drawing path.
						engine.update();
						break;
				}
			} else {
				if (frameInfo != null) {
					frameInfo.tick();
				}

				// Holding engine.lock keeps the engine state fixed across the frame step, bounds,
				// reload and drawing.
				synchronized (engine.lock) {
					engine.nextFrame();
					FloatRect bounds = engine.getBounds();
					// The visible world area follows the rectangle the engine returns this frame,
					// replacing the one set by updateProjection.
					setFrustum(bounds);
					BaseSettings settings = engine.getSkin();
					// Only the id is compared: a new settings object with the same id does not
					// trigger a reload.
					if (lastSkin.id != settings.id) {
						// skin changed, reload the textures
						debugLog("initTexture");
						loadTextures();
						engine.stop();
					}
					// Clearing follows the possible reload, so the frame is drawn with the new
					// skin's background and textures.
					clearFrame();
					drawLayers();

				}
			}
		}
	}

	public final void onSurfaceChanged(GL10 glUnused, int width, int height) {
		// A call with an unchanged size does nothing.
		boolean updateSize = width != surfaceWidth || height != surfaceHeight;
		if (updateSize) {

			int deviceWidth = display.getWidth();
			int deviceHeight = display.getHeight();
			// A size whose orientation disagrees with the display is ignored, such as a passing
			// portrait size on a landscape display. A square display takes any size.
			boolean sameOrientation = (deviceWidth >= deviceHeight && width >= height) || (deviceHeight >= deviceWidth && height >= width);
			if (sameOrientation) {
				debugLog("onSurfaceChanged(" + width + "," + height + ")");
				this.surfaceWidth = width;
				this.surfaceHeight = height;
				// A negative stage means a fresh surface: loading restarts at stage 0, which does
				// the projection; a running renderer just recomputes the projection for the new
				// size.
				if (this.stage < 0) {
					stage = 0;
				} else {
					updateProjection();
				}

			} else {
				debugLog("onSurfaceChanged(" + width + "," + height + ") skipped");
			}
		} else {
			debugLog("onSurfaceChanged(" + width + "," + height + ") skipped");
		}
	}

	/**
	 * Setting width and height to -1 ensures the next onSurfaceChanged always differs from the
	 * stored size, so even an unchanged size restarts loading in the new GL context.
	 */
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		debugLog("onSurfaceCreated");
		// restart loading from the first stage once the surface size is known
		stage = -1;
		surfaceHeight = -1;
		surfaceWidth = -1;
	}

}
