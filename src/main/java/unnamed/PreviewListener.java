package unnamed;

/**
 * Receives the camera preview frames.
 */
public interface PreviewListener {
}
