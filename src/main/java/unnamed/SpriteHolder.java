/*
 * Base for style objects that each carry one atlas sprite rectangle, set once at construction.
 */
package unnamed;

public abstract class SpriteHolder {
    public final FloatRect sprite;

    public SpriteHolder(final FloatRect sprite) {
        this.sprite = sprite;
    }
}
