/*
 * Abstract loading screen that shows a logo and polls on the main-thread handler until it can hand
 * off to the subclass through onLoadingComplete and then finish. Each tick either gives up at the
 * timeout, hands off at once when there is no ad controller or the start placement is off, waits
 * while a start ad is loading, or requests one. The tick, the ad callback and onResumeHelpers
 * share elapsedTime and activityStarted; once activityStarted is true the polling stops and the
 * grow animation is skipped. Back presses are ignored, so only a tick or the ad callback leaves
 * the screen.
 */
package com.dorlavia.android.util.loading;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.dorlavia.android.util.app.PActivity;
import com.dorlavia.android.util.gps.Ad;
import com.dorlavia.android.util.gps.AdPlacement;

import unnamed.AdLoadCallback;
import unnamed.TrackerHolder;
import unnamed.ServiceLocator;
import unnamed.LogoView;

public abstract class PLoadingActivity extends PActivity {


    private final Handler handler = new Handler();
    private LogoView loadingView;

    private long elapsedTime = 0;
    private boolean activityStarted = false;

    /**
     * Read on every tick, so the service's value at that moment decides the timeout.
     */
    protected static long getTimeoutMillis() {
        return ServiceLocator.getServices().getTimeoutMillis();
    }

    private void scheduleTick() {
        if (!activityStarted) {
            // The first tick waits 2000 ms because initHelper sets elapsedTime to 2000; every
            // later tick waits 500 ms.
            long delay = 500;
            if (elapsedTime == 2000) {
                delay = 2000;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // The counter adds 500 per tick although it began at 2000, so it runs 500
                    // ahead of real time: with a timeout of 5000 the sixth tick, 4500 ms after
                    // start, reaches elapsedTime 5000 and hands off.
                    elapsedTime += 500;

                    if (elapsedTime >= getTimeoutMillis()) {
                        Log.d(logTag, "Timeout " + getTimeoutMillis());
                        Log.d(logTag, "Start activity");
                        activityStarted = true;
                        onLoadingComplete();
                        finish();
                    } else {
                        boolean ready;

                        // Without an ad controller there is nothing to wait for.
                        ready = adController == null;
                        if (ready) {
                            // The logged value defaults to true when the preference is absent; it
                            // only affects this log line.
                            Log.d(logTag, "Interstitial skip HelpUtil.isShowOnStartup = " + (prefs.contains("show.help.on.startup") ? prefs.getBoolean("show.help.on.startup", true) : true));
                            Log.d(logTag, "Start activity");
                            activityStarted = true;
                            onLoadingComplete();
                            finish();
                        } else if (!adController.isPlacementEnabled(AdPlacement.APP_START)) {
                            Log.d(logTag, "Interstitial not support at start");
                            Log.d(logTag, "Start activity");
                            activityStarted = true;
                            onLoadingComplete();
                            finish();
                        } else if (!adController.isLoading(AdPlacement.APP_START)) {
                            ready = adController.requestAd(PLoadingActivity.this, AdPlacement.APP_START, new AdLoadCallback() {
                                @Override
                                public final void onAdReady(Ad ad) {
                                    Log.d(logTag, "Start activity");
                                    activityStarted = true;
                                    onLoadingComplete();
                                    finish();
                                }
                            }) != null;

                            // A non-null request result means an ad will show and onAdReady will
                            // hand off, so the logo is hidden and polling stops without calling
                            // onLoadingComplete yet.
                            if (ready) {
                                Log.d(logTag, "Interstitial show");
                                loadingView.setVisibility(View.GONE);
                                activityStarted = true;
                            } else {
                                Log.d(logTag, "Interstitial not show");
                                Log.d(logTag, "Start activity");
                                activityStarted = true;
                                onLoadingComplete();
                                finish();
                            }
                        }
                    }
                    // Returns at once when activityStarted is set, so each handoff branch also
                    // ends the loop.
                    scheduleTick();
                }
            }, delay);
        }
    }

    protected abstract void onLoadingComplete();

    @Override
    public final void initHelper() {

        // Free-version services are registered and the session started before super.initHelper
        // runs.
        if (isFreeVersion()) {
            ServiceLocator.getServices().register(this);
            ServiceLocator.getServices().attach(this);


            initHelpersOnLoad();

            TrackerHolder.tracker.startSession(this);
        }

        super.initHelper();

        loadingView = new LogoView(this);

        setContentView(loadingView);
        elapsedTime = 2000;
        activityStarted = false;
        scheduleTick();
        // Preloading starts now, while the first tick is still 2000 ms away.
        if (adController != null) {
            adController.preloadAds();
        }
    }

    @Override
    public void onBackPressed() {
        // nix im Ladevorgang
    }

    @Override
    public final void onResumeHelpers() {
        super.onResumeHelpers();

        if (!activityStarted) {
            Animation a = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            a.setFillAfter(true);
            a.setInterpolator(new AccelerateInterpolator());
            a.setDuration(500);
            loadingView.playAnimation(a);
        }
    }

    @Override
    public final boolean isFullVersion() {
        return true;
    }


}
