/*
 * Engine callback kept in the engine's listener list and notified after animations.
 */
package unnamed;

public abstract class EngineListener<ENGINE extends GameEngine, SKIN extends BaseSettings, STATE extends EngineState> extends EngineCallback<ENGINE, SKIN, STATE> {}
