/*
 * Sets up a fixed-height GL renderer whose layers draw fragments, balls, floating point texts, the
 * score counter and the pause icon, in that order. The scrolling background is drawn before them.
 * Each frame shifts the view by engine.distance, draws everything into one batch and then undoes
 * the shift.
 */
package unnamed;

import android.content.Context;
import android.opengl.Matrix;

import com.dorlavia.android.util.opengl.GLRenderer;
import com.dorlavia.falldown.engine.State;

public final class GameGLRenderer extends GLRenderer<GameEngine2> {

    private final PlatformRenderer platformRenderer = new PlatformRenderer();

    public GameGLRenderer(Context context) {
        super(context, GLRenderer.ScreenMode.FIXED_HEIGHT,
                new Renderable[]{new FragmentRenderer(), new WallRenderer(), new ScoreRenderer(), new CounterRenderer(), new PauseRenderer()});
    }

    @Override
    public final void loadTextures() {
        super.loadTextures();

        // The background renderer is kept outside layers, so it also draws when no game is started
        // or paused.
        platformRenderer.init(engine, context);
        platformRenderer.applySkin(engine.getSkin());

        for (Renderable renderable : layers) {
            renderable.init(engine, context);
            renderable.applySkin(engine.getSkin());
        }
    }

    @Override
    public final void drawLayers() {
        float platformTranslate = -engine.distance;
        Matrix.translateM(mvpMatrix, 0, 0f, platformTranslate, 0);
        matrixState.apply(mvpMatrix);

        batch.begin(getAlphaBlend());

        platformRenderer.draw(batch);

        if (engine.isState(State.GAME_STARTED) || engine.isState(State.GAME_PAUSED)) {
            for (Renderable renderable : layers) {
                renderable.draw(batch);
            }
        }
        batch.end();

        // Translating back by the same amount restores mvpMatrix, so the shift does not build up
        // from frame to frame.
        Matrix.translateM(mvpMatrix, 0, 0f, -platformTranslate, 0);
        matrixState.apply(mvpMatrix);
    }
}
