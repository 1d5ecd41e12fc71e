/*
 * Click listener that opens the market listing for the package name stored under "package.paid" in
 * the app config store, and reports the click as handled.
 */
package com.dorlavia.android.util.widget.preference;

import android.preference.Preference;

import unnamed.AppConfig;
import unnamed.AppLinkHelper;

public final class PaidAppClickListener implements Preference.OnPreferenceClickListener {
	
	final PPreferenceActivity activity;
	
    public PaidAppClickListener(PPreferenceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public final boolean onPreferenceClick(Preference preference) {
        AppLinkHelper.openMarket(activity, AppConfig.getStore().getString("package.paid"));
        return true;
    }
}
