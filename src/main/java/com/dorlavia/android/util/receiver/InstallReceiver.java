/*
 * Passes each broadcast it gets to a new Google Analytics CampaignTrackingReceiver, and catches
 * and prints anything that call throws so onReceive does not fail.
 */
package com.dorlavia.android.util.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.analytics.tracking.android.CampaignTrackingReceiver;

public class InstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			CampaignTrackingReceiver r = new CampaignTrackingReceiver();
			r.onReceive(context, intent);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

}
