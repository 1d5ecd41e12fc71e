/*
 * Stand-in for Google Analytics (not the real SDK): hits are kept in memory and written to the
 * log, nothing is sent.
 */
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {

	/** Keeps the install referrer as the campaign of the app's analytics. */
	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if (referrer != null) {
			GoogleAnalytics.getInstance(context).campaign = referrer;
			Log.i("Analytics", "campaign " + referrer);
		}
	}
}
