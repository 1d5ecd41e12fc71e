package com.dorlavia.falldown.free;

import com.dorlavia.android.util.widget.preference.PaidAppClickListener;

public class Preferences extends com.dorlavia.falldown.Preferences {

	@Override
	public final void createPreferences() {
		super.createPreferences();
		// After the base preferences, adds an icon preference keyed "paid.version" with its own
		// click listener.
		super.addIconPreference("paid.version", com.dorlavia.android.util.R.drawable.ic_action_remove_ads).setOnPreferenceClickListener(new PaidAppClickListener(this));
	}
	
	@Override
	public final void initHelper() {
		
		super.initHelper();
		
		// This screen uses initAds and adManager, unlike the sibling activities, which use
		// adController.
		initAds();
		
		if(adController != null) adController.setStateListener(contentLayout);
	}
	
}
