package unnamed;

/**
 * A state of an engine.
 */
public interface EngineState {
}
