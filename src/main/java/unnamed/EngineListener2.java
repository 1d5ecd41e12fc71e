/*
 * Adds no-op callbacks for updates, bonuses and actions; GameEngine2 calls them only on listeners
 * of this subclass, so subclasses override just what they need.
 */
package unnamed;

import com.dorlavia.falldown.engine.Bonus;
import com.dorlavia.falldown.engine.EngineAction;
import com.dorlavia.falldown.engine.State;

public abstract class EngineListener2 extends EngineListener {

    public void onUpdate(final float deltaTime) {
    }

    public void onBonus(final GameEngine2 engine, final Bonus bonus) {
    }

    public void onAction(final GameEngine2 engine, final EngineAction action) {
    }
}
