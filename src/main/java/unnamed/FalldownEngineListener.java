/*
 * Turns engine actions into activity updates: pausing sets the activity's menu key state on and
 * starting sets it off. Losing saves the engine's score and then runs the end-game launcher on the
 * UI thread.
 */
package unnamed;

import com.dorlavia.falldown.FalldownActivity;
import com.dorlavia.falldown.EndGameLauncher;
import com.dorlavia.falldown.engine.EngineAction;

public final class FalldownEngineListener extends EngineListener2 {

	private final FalldownActivity activity;


	public FalldownEngineListener(FalldownActivity activity) 
	{
		this.activity = activity;
	}


	@Override
	public void onAction(GameEngine2 engine, EngineAction action) {
		if (action == EngineAction.PAUSE_GAME) 
		{
			this.activity.setMenuKeyState(true);
		}

		if (action == EngineAction.START_GAME) 
		{
			this.activity.setMenuKeyState(false);
		}

		if (action == EngineAction.LOSE_GAME) 
		{
			ScoreHelper.saveScore(this.activity, engine.getScore());

			// runOnUiThread runs the launcher at once when called on the UI thread and posts it
			// otherwise.
			this.activity.runOnUiThread(new EndGameLauncher(this.activity));
		}
	}
	
	@Override
	public void onUpdate(GameEngine engine) 
	{
		
	}


	@Override
	public void onSkinChanged(GameEngine engine, BaseSettings source, BaseSettings target) 
	{
		
	}
}
