package com.dorlavia.falldown.free;

public class EndGameActivity extends com.dorlavia.falldown.EndGameActivity {

	@Override
	public final Class getHelpClass() {
		return HelpActivity.class;
	}

	@Override
	public final Class getGameClass() {
		return FalldownActivity.class;
	}
	
	@Override
	public final void initHelper() {
		
		super.initHelper();
		
		// Helpers load after the base setup, then attach to frame when there is a adController.
		initHelpersOnLoad();
		
		if(adController != null) adController.setStateListener(frame);
	}
	
}
