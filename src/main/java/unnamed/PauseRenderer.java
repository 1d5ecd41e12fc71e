/*
 * Draws the pause icon over the full bounds when the state is GAME_PAUSED but the paused flag is
 * off. The icon is centered at x 0 and y engine.distance, which keeps it on screen while the view
 * is shifted.
 */
package unnamed;

import com.dorlavia.falldown.engine.State;

public final class PauseRenderer extends Renderable<GameEngine2,Skin> {

    @Override
    public final void draw(RenderBatch batch) {
        if (engine.isState(State.GAME_PAUSED) && !engine.paused) {
            QuadBuilder builder = QuadBuilder
                    .INSTANCE
                    .create(
                            skin.pauseIcon.sprite,
                            engine.getBounds().getWidth(),
                            engine.getBounds().getHeight(),
                            0f,
                            engine.distance);
            builder.draw(batch);
        }
    }
}
