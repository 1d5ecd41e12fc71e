package unnamed;

import com.dorlavia.falldown.engine.State;

/**
 * Subclasses receive reset, per-frame update and pause and resume calls.
 */
public abstract class LevelBehavior extends Animation2 {


    abstract void reset();

    abstract void update(float elapsedTime);

    abstract void onPause();

    abstract void onResume();
}
