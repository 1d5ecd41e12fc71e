/*
 * Mutable holder for level bounds, centerY, width and height, with no logic.
 */
package unnamed;

public final class LevelSettings {
    public FloatRect bounds;

    public float centerY;
    public float width;
    public float height;
}
