/*
 * Wraps an atlas sprite for either side's T-shaped piece.
 */
package unnamed;

public final class TPiece extends SpriteHolder {

    public TPiece(final FloatRect sprite) {
        super(sprite);
    }
}
