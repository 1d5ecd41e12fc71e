/*
 * Main menu of the free package. Help, preferences and the game each open this package's own
 * activities. Once the layout is ready, helpers load and a non-null adController is tied to the
 * layout.
 */
package com.dorlavia.falldown.free;

import android.content.Intent;

import unnamed.BorderLayout;

public class MainActivity extends com.dorlavia.falldown.MainActivity {
	
	
	@Override
	public final void onHelpClicked() {
		startActivity(new Intent(this, HelpActivity.class));
	}

	@Override
	public final void onPreferencesClicked() {
		startActivity(new Intent(this, Preferences.class));
	}

	@Override
	protected final void onLayoutReady(BorderLayout borderLayout) {
		super.onLayoutReady(borderLayout);
		
		initHelpersOnLoad();
		
		if(adController != null) adController.setStateListener(borderLayout);
	}

	@Override
	protected final Class getGameClass() {
		return FalldownActivity.class;
	}
}
