/*
 * Links the engine to window visibility. When the window becomes visible, the view resumes and the
 * engine starts unless a game is running or paused. When it becomes GONE, the view pauses and the
 * engine is stopped if no game is active, or the game is paused if one is.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import com.dorlavia.android.util.opengl.GLRenderer;
import com.dorlavia.falldown.engine.EngineAction;
import com.dorlavia.falldown.engine.State;

public final class GameActivity extends EngineView<GameEngine2> {
    public GameActivity(Activity activity, GameEngine2 engine, SharedPreferences preferences, GLRenderer renderer) {
        super(activity, engine, preferences, renderer);
    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (visibility == View.VISIBLE) {
            onResume();
            // INVISIBLE matches neither branch, so only VISIBLE and GONE affect the view and the
            // engine.
            if (!engine.isState(State.GAME_STARTED) && !engine.isState(State.GAME_PAUSED)) {
                engine.handleAction(EngineAction.START_ENGINE);
            }
        } else if (visibility == View.GONE) {
            onPause();
            if (!engine.isState(State.GAME_STARTED) && !engine.isState(State.GAME_PAUSED)) {
                engine.handleAction(EngineAction.STOP_ENGINE);
            } else {
                engine.handleAction(EngineAction.PAUSE_GAME);
            }
        }
    }
}
