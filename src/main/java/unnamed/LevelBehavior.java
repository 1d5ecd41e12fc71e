package unnamed;

import com.dorlavia.falldown.engine.State;

/**
 * Subclasses receive reset, per-frame update, game start and frame start calls.
 */
public abstract class LevelBehavior extends Animation2 {


    abstract void reset();

    abstract void update(float elapsedTime);

    abstract void onGameStart();

    abstract void onFrameStart();
}
