/*
 * Passes every broadcast it receives, whatever its action, to the shared tracker together with the
 * context, first logging a line when campaign logging is enabled.
 */
package com.dorlavia.android.util.export;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.AppConfig;
import unnamed.ErrorLogger;
import unnamed.TrackerHolder;

public class InstallReceiver extends BroadcastReceiver {

    private static final String TAG = ErrorLogger.createTag("max-u ", InstallReceiver.class);



    @Override
    public void onReceive(Context context, Intent intent) {
        if(AppConfig.isCampaignLogEnabled()){
            Log.d(TAG, "onReceive Campaign found");
        }
        // TrackerHolder.tracker is a static field read on each broadcast, so it must be set before
        // one arrives.
        TrackerHolder.tracker.logIntent(context, intent);
    }

}
