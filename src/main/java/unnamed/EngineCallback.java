/*
 * Hooks that GameEngine calls: on a state change (empty by default), on each update and on a skin
 * change.
 */
package unnamed;

public abstract class EngineCallback<ENGINE extends GameEngine, SKIN extends BaseSettings, STATE extends EngineState> {

	public void onStateChanged(ENGINE engine, STATE state) {
	}

	public abstract void onUpdate(ENGINE engine);

	public abstract void onSkinChanged(ENGINE engine, SKIN oldSkin, SKIN newSkin);

}
