/*
 * Wraps an atlas sprite for either side of the vertical center.
 */
package unnamed;

public final class CenterVerticalSide extends SpriteHolder {

    public CenterVerticalSide(final FloatRect sprite) {
        super(sprite);
    }
}
