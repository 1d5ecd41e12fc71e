/*
 * Fixed spacing values for laying out the score display around its sprite.
 */
package unnamed;

public final class ScoreStyle extends SpriteHolder {

    public final float padding;
    public final float gap;
    public final float marginX;
    public final float marginY;

    public ScoreStyle(final FloatRect sprite) {
        super(sprite);
        padding = .4f;
        gap = .15f;
        marginX = .065f;
        marginY = .13f;
    }
}
