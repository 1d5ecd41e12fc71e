package unnamed;

/**
 * Floating score text: its points, the creation time, and how far it has faded (0 to 1).
 */
public final class SpawnPoint {

    public final int points;
    public final long timestamp;

    public float x;
    public float y;
    public float progress;

    SpawnPoint(final float x, final float y, final int points) {
        this.x = x;
        this.y = y;
        this.points = points;

        timestamp = System.currentTimeMillis();
    }
}
