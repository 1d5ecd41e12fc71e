package unnamed;

/**
 * Floating score text; id holds the points, and timestamp is the creation time.
 */
public final class SpawnPoint {

    public final int id;
    public final long timestamp;

    public float x;
    public float y;
    public float vy;

    SpawnPoint(final float x, final float y, final int id) {
        this.x = x;
        this.y = y;
        this.id = id;

        timestamp = System.currentTimeMillis();
    }
}
