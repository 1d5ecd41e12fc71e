/*
 * Handles package-removed broadcasts only, taking the removed name from the intent's data uri and,
 * for matching names, writing the removal time in milliseconds into the uninstall properties by
 * load, put and save. A second removal of the same package overwrites the earlier time. Any
 * failure is printed and swallowed, so the receiver itself never throws.
 */
package com.dorlavia.android.util.export;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Properties;

import unnamed.AppConfig;
import unnamed.ErrorLogger;
import unnamed.UninstallPrefs;

/**
 * Records when an app in the com.dorlavia namespace is removed, keyed by package name.
 */
public class PackageReceiver extends BroadcastReceiver {

    private final String TAG = ErrorLogger.createTag("max-u ", PackageReceiver.class);


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                // A data uri of "package:com.dorlavia.x" yields "com.dorlavia.x".
                String pname = intent.getData().getSchemeSpecificPart();
                // Plain prefix match with no trailing dot, so "com.dorlaviax" also counts.
                if (pname.startsWith("com.dorlavia")) {
                    if (AppConfig.isDebugEnabled()) {
                        Log.d(TAG, context.getPackageName() + " -> register uninstalled app: " + pname);
                    }
                    Properties p = UninstallPrefs.getProperties(context);
                    p.put(pname, System.currentTimeMillis() + "");
                    UninstallPrefs.saveProperties(context, p);
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
