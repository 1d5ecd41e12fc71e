/*
 * Holds the ten digit sprites and the plus sprite for score text, with a fixed cell size of .06 by
 * .12 whatever the sprites are.
 */
package unnamed;

public final class ScoreDigits {

    public final FloatRect[] digitSprites;
    public final FloatRect plusSprite;

    public final float digitWidth;
    public final float digitHeight;

    public ScoreDigits(final FloatRect[] digitSprites, final FloatRect plusSprite) {

        this.digitSprites = digitSprites;
        this.plusSprite = plusSprite;
        this.digitWidth = 0.06f;
        this.digitHeight = 0.12f;
    }
}
