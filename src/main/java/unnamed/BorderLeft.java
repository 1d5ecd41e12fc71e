/*
 * Wraps the atlas sprite used for a skin's left border.
 */
package unnamed;

public final class BorderLeft extends SpriteHolder {

    public BorderLeft(final FloatRect sprite) {
        super(sprite);
    }
}
