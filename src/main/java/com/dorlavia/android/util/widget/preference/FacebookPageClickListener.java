/*
 * Click listener that opens the app's Facebook page from the given settings activity and reports
 * the click as handled.
 */
package com.dorlavia.android.util.widget.preference;

import android.preference.Preference;

import unnamed.AppLinkHelper;

public final class FacebookPageClickListener implements Preference.OnPreferenceClickListener {
	
	final PPreferenceActivity activity;
	
    public FacebookPageClickListener(PPreferenceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public final boolean onPreferenceClick(Preference preference) {
		AppLinkHelper.openFacebookPage(activity);
		return true;
    }
}
