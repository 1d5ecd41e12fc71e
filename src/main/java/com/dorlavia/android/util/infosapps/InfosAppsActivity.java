/*
 * Shows a list of apps on its own screen. The static starter asks InfosAppsManager for the apps
 * and launches the screen only when there is at least one, handing the list over as a serializable
 * extra; initHelper reads it back and builds the list view, or finishes at once if the intent or
 * list is missing or empty. Since finish reports DORLAVIA dismissed to the static listener, an
 * early exit still tells the listener the ad is over.
 */
package com.dorlavia.android.util.infosapps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.dorlavia.android.util.app.PActivity;
import com.dorlavia.android.util.gps.Ad;
import com.dorlavia.android.util.moreapps.App;

import java.io.Serializable;
import java.util.List;

import unnamed.InfosAppsManager;
import unnamed.AppListView;
import unnamed.InfosAppsInterstitial;

public class InfosAppsActivity extends PActivity {


    private AppListView interstitialView;
    private List<App> apps;

    /**
     * Returns false and starts nothing for a null or empty list. Starting from a context that is
     * not an Activity needs FLAG_ACTIVITY_NEW_TASK; the cast to Serializable throws
     * ClassCastException if the returned list type is not serializable.
     */
    @SuppressWarnings("unchecked")
    public static boolean startIfAppsAvailable(Context context) {
        List<App> list = InfosAppsManager.getApps(context, true, false);
        boolean show = list != null && list.size() > 0;
        if (show) {
            Intent intent = new Intent(context, InfosAppsActivity.class);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("apps", (Serializable) list);
            context.startActivity(intent);
        }
        return show;
    }

    @Override
    public final void initHelper() {
        super.initHelper();

        Intent intent = getIntent();
        // Either early finish leaves interstitialView null.
        if (intent == null) {
            finish();
        } else {
            apps = (List<App>) intent.getSerializableExtra("apps");
            if (apps == null || apps.isEmpty()) {
                finish();
            } else {
                interstitialView = new AppListView(this, apps, "interstitial") {
                    @Override
                    protected final void onAppClicked(Context context, App app) {
                        super.onAppClicked(context, app);
                    }
                };
                setContentView(interstitialView);
            }
        }
    }

    @Override
    public final boolean isFullVersion() {
        return true;
    }

    /**
     * Every exit path passes here, so the listener hears DORLAVIA dismissed exactly when the
     * screen closes.
     */
    @Override
    public void finish() {
        if (InfosAppsInterstitial.listener != null) {
            InfosAppsInterstitial.listener.onAdDismissed(Ad.DORLAVIA);
        }
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        interstitialView.refresh();
    }

}
