/*
 * Abstract engine callback with no added members; engines keep these in their animation list.
 */
package unnamed;

public abstract class Animation2<ENGINE extends GameEngine, SKIN extends BaseSettings, STATE extends EngineState> extends EngineCallback<ENGINE, SKIN, STATE> {
}
