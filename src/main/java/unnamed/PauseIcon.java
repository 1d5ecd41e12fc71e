/*
 * Pairs the pause sprite with a drawable resource id given by the skin.
 */
package unnamed;

public final class PauseIcon extends SpriteHolder {
    public final int iconId;

    public PauseIcon(final FloatRect pauseIconSprite, final int resId) {
        super(pauseIconSprite);
        iconId = resId;
    }
}
