package unnamed;

/**
 * User data of the walls' bodies.
 */
public final class WallMarker {
}
