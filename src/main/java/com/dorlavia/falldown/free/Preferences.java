package com.dorlavia.falldown.free;

import com.dorlavia.android.util.widget.preference.PPreferenceActivity$3;

public class Preferences extends com.dorlavia.falldown.Preferences {

	@Override
	protected final void createPreferences() {
		super.createPreferences();
		// After the base preferences, adds an icon preference keyed "paid.version" with its own
		// click listener.
		super.addIconPreference("paid.version", com.dorlavia.android.util.R.drawable.ic_action_remove_ads).setOnPreferenceClickListener(new PPreferenceActivity$3(this));
	}
	
	@Override
	public final void initHelper() {
		
		super.initHelper();
		
		// This screen uses initAds and adManager, unlike the sibling activities, which use
		// flashHelper.
		initAds();
		
		if(adManager != null) adManager.attachTo(contentLayout);
	}
	
}
