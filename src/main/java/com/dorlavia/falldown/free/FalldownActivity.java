/*
 * Extends the base game activity. Once frame exists, it loads helpers and ties adController to it.
 * It names EndGameActivity as the end-of-game screen.
 */
package com.dorlavia.falldown.free;

public class FalldownActivity extends com.dorlavia.falldown.FalldownActivity {
	
	@Override
	public final void initHelper() {
		
		super.initHelper();
		
		if(frame != null) {
			
			initHelpersOnLoad();
			
			if(adController != null) adController.setStateListener(frame);
			
		}
		
	}

	@Override
	public final Class getEndGameClass() {
		return EndGameActivity.class;
	}
	
}
