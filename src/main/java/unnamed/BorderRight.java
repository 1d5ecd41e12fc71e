/*
 * Wraps the atlas sprite used for a skin's right border.
 */
package unnamed;

public final class BorderRight extends SpriteHolder {

    public BorderRight(final FloatRect sprite) {
        super(sprite);
    }
}
