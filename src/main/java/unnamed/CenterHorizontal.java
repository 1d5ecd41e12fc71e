/*
 * Wraps the atlas sprite used for a skin's horizontal center piece.
 */
package unnamed;

public final class CenterHorizontal extends SpriteHolder {

    public CenterHorizontal(final FloatRect sprite) {
        super(sprite);
    }
}
