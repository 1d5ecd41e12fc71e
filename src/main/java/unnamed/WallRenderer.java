package unnamed;

public final class WallRenderer extends Renderable<GameEngine2, Skin> {


    @Override
    public final void draw(RenderBatch batch) {
        // Nothing is drawn while the engine is paused.
        if (engine.paused)
            return;

        for (int index = 0; index < engine.ball.balls.size(); index++) {
            Ball ball = engine.ball.balls.get(index);

            // Each ball is a square of ballStyle.size, rotated by its physics body.
            QuadBuilder builder = QuadBuilder.INSTANCE.create(skin.ballStyle.texture, skin.ballStyle.size, skin.ballStyle.size, ball.getX(), ball.getY());
            builder.rotation = ball.body.getRotation();
            builder.draw(batch);
        }
    }

}
