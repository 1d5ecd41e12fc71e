/*
 * Precomputes the ball's look and physics values: fixed red color, density 1.0 and friction .35,
 * whatever sprite is passed.
 */
package unnamed;

import android.graphics.Color;

public final class BallStyle extends SpriteHolder {

    public final float radius;
    public final float width;

    public final float density;
    public final float friction;

    public final float halfWidth;

    public final int color;

    public BallStyle(final FloatRect sprite, final float spriteSize) {
        super(sprite);
        color = Color.RED;

        final float radius = .09f;

        density = 1.00f;
        friction = .35f;

        halfWidth = radius * .5f;
        // halfWidth is half the radius, so width works out to radius times spriteSize: spriteSize
        // .95 gives .09 * .95 = .0855.
        width = (halfWidth * spriteSize) * 2f;

        this.radius = radius;
    }
}
