/*
 * Draws a backing quad from scoreStyle near the top edge, then the value of engine.getScore() as a
 * row of digit quads centered on x 0. Nothing is drawn while the engine is paused.
 */
package unnamed;

public final class CounterRenderer extends Renderable<GameEngine2,Skin> {

    @Override
    public final void draw(RenderBatch batch) {
        if (engine.paused) return;

        QuadBuilder
                .INSTANCE
                .create(skin.scoreStyle.sprite,
                        skin.scoreStyle.padding,
                        skin.scoreStyle.gap,
                        0f,
                        engine.getTopEdge() - skin.scoreStyle.gap * 0.5f);
        QuadBuilder.INSTANCE.draw(batch);
        int score = engine.getScore();
        int length = 1;

        if (score > 9) length = 2;
        if (score > 99) length = 3;
        if (score > 999) length = 4;
        // length is the digit count, capped at four. The first digit's center is shifted left so
        // the whole row centers on 0; for example, length 3 and marginX 10 give x -10, then 0,
        // then 10.
        float x = -skin.scoreStyle.marginX * (length - 1) * 0.5f;

        for (int i = length; i > 0; i--) {
            int digit = Timecode.digitAt(score, i);

            QuadBuilder
                    .INSTANCE
                    .create(skin.scoreDigits.digitSprites[digit],
                            skin.scoreStyle.marginX,
                            skin.scoreStyle.marginY,
                            x,
                            engine.getTopEdge() - skin.scoreStyle.marginY * 0.5f);
            QuadBuilder.INSTANCE.draw(batch);

            x += skin.scoreStyle.marginX;
        }
    }
}
