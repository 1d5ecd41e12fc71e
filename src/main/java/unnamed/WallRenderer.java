/*
 * Draws every ball in engine.ballManager as a square ballStyle sprite at the ball's position,
 * rotated to its body's angle, unless the engine is paused.
 */
package unnamed;

public final class WallRenderer extends Renderable<GameEngine2, Skin> {


    @Override
    public final void draw(RenderBatch batch) {
        if (engine.paused)
            return;

        for (int index = 0; index < engine.ballManager.balls.size(); index++) {
            Ball ball = engine.ballManager.balls.get(index);

            QuadBuilder builder = QuadBuilder.INSTANCE.create(skin.ballStyle.sprite, skin.ballStyle.width, skin.ballStyle.width, ball.getX(), ball.getY());
            builder.rotation = ball.body.getAngle();
            builder.draw(batch);
        }
    }

}
