package com.dorlavia.falldown.free;

public class HelpActivity extends com.dorlavia.falldown.HelpActivity{
	
	@Override
	public final void initHelper() {
		
		super.initHelper();
		
		initHelpersOnLoad();
		
		// adController may still be null after loading, so attaching is guarded.
		if(adController != null) adController.setStateListener(contentView);
	}
	
}
