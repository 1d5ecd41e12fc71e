/*
 * Coordinates interstitials across placements on top of InterstitialManager. load() starts the
 * house ads (MESSAGER, RATING, DORLAVIA) and then Admob, falling back to Facebook when Admob
 * cannot start or later fails. When both fail, it schedules one delayed retry. show() checks the
 * placement switch and the minimum time since the last Admob or Facebook show, then walks an
 * ordered list and shows the first ready ad. A per-show callback kept in closeListener passes the
 * dismissal to the caller and starts the next load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.dorlavia.android.util.gps.Ad;
import com.dorlavia.android.util.gps.AdPlacement;
import com.dorlavia.android.util.infosapps.InfosDef;

import java.util.Arrays;

/**
 * Picks which interstitial to load and show for each placement. Admob is tried first, with
 * Facebook as fallback. MESSAGER, RATING and DORLAVIA are loaded alongside, but their results
 * never change the loading flag.
 */
public final class InterstitialController {

    private static final String TAG = AdInstance.logTag;

    private final Context context;
    private final InterstitialManager manager;
    private final Handler handler = new Handler();

    /**
     * Time of the last Admob or Facebook show. It starts at 0, so the first show passes the
     * interval check.
     */
    private long lastShownTime;
    /**
     * Set by load() and cleared when Admob or Facebook reports loaded, or when the fallback chain
     * gives up.
     */
    private boolean loading;
    /**
     * True while a retry is posted, so failures that arrive in the meantime do not post another.
     */
    private boolean reloadDelayed;

    /**
     * Set just before an ad is shown and used up by the first dismissal callback.
     */
    private AdLoadCallback closeListener;

    private static void logMessage(String message) {
        if (AppConfig.isLogEnabled()) {
            Log.d(TAG, "Interstitial " + message);
        }
    }

    /**
     * Posted by the failure listeners: it reloads, then allows a new retry to be scheduled.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            logMessage("refresh auto");
            InterstitialController.this.load();
            InterstitialController.this.reloadDelayed = false;
        }
    };

    private final AdLoadListener admobOrFacebookListener = new InterstitialListenerAdapter() {
        @Override
        public final void onAdFailed(Ad ad) {
            // Admob failed, so Facebook is tried next; a started Facebook request reports through
            // facebookListener. The chain ends only if Facebook cannot start.
            if (!InterstitialController.this.manager.startLoading(Ad.FACEBOOK, InterstitialController.this.facebookListener)) {
                InterstitialController.this.loading = false;
                if (InterstitialController.this.isLoading(AdPlacement.APP_START) || InterstitialController.this.reloadDelayed) {
                    logMessage("load delayed - SKIPPED - " + InterstitialController.this.reloadDelayed);
                    return;
                }
                logMessage("load delayed");
                // removeCallbacks drops any older post, so only one retry waits. The delay is
                // INTERSTITIAL_RELOAD ms, 50000 by default.
                InterstitialController.this.reloadDelayed = true;
                InterstitialController.this.handler.removeCallbacks(InterstitialController.this.refreshRunnable);
                InterstitialController.this.handler.postDelayed(InterstitialController.this.refreshRunnable, (long) InfosAppsManager.getInt(InfosDef.INTERSTITIAL_RELOAD, 50000));
            }
        }

        @Override
        public final void onAdDismissed(Ad ad) {
            // The dismissal is passed on once and the callback dropped, so a second dismissal does
            // nothing.
            if (InterstitialController.this.closeListener != null) {
                InterstitialController.this.closeListener.onAdReady(ad);
                InterstitialController.this.closeListener = null;
            }
        }

        @Override
        public final void onAdLoaded(Ad ad) {
            InterstitialController.this.loading = false;
        }
    };
    private final AdLoadListener facebookListener = new InterstitialListenerAdapter() {
        @Override
        public final void onAdFailed(Ad ad) {
            InterstitialController.this.loading = false;
            if (InterstitialController.this.isLoading(AdPlacement.APP_START) || InterstitialController.this.reloadDelayed) {
                logMessage("load delayed - SKIPPED - " + InterstitialController.this.reloadDelayed);
                return;
            }
            logMessage("load delayed");
            InterstitialController.this.reloadDelayed = true;
            InterstitialController.this.handler.removeCallbacks(InterstitialController.this.refreshRunnable);
            InterstitialController.this.handler.postDelayed(InterstitialController.this.refreshRunnable, (long) InfosAppsManager.getInt(InfosDef.INTERSTITIAL_RELOAD, 50000));
        }

        @Override
        public final void onAdDismissed(Ad ad) {
            if (InterstitialController.this.closeListener != null) {
                InterstitialController.this.closeListener.onAdReady(ad);
                InterstitialController.this.closeListener = null;
            }
        }

        @Override
        public final void onAdLoaded(Ad ad) {
            InterstitialController.this.loading = false;
        }
    };
    /**
     * House ads matter only when dismissed; their load results leave the loading flag unchanged.
     */
    private final AdLoadListener dorlaviaListener = new InterstitialListenerAdapter() {
        @Override
        public final void onAdDismissed(Ad ad) {
            if (InterstitialController.this.closeListener != null) {
                InterstitialController.this.closeListener.onAdReady(ad);
                InterstitialController.this.closeListener = null;
            }
        }
    };

    public InterstitialController(Context context) {
        this.context = context;
        this.manager = new InterstitialManager(context);
    }

    private Ad showFirstAvailable(Activity activity, final AdPlacement placement, final AdLoadCallback callback, Ad... ads) {
        // A leftover callback means an earlier show was never dismissed; it is logged here and
        // then replaced.
        if (!(this.closeListener == null || !AppConfig.isLogEnabled())) {
            Log.e(TAG, "previous internalAdCloseListener is not null");
        }
        for (Ad ad : ads) {
            if (this.manager.isAdLoaded(ad)) {
                // Set before showAd so a dismissal during the show already finds it, and cleared
                // again if the show fails.
                this.closeListener = new AdLoadCallback() {
                    @Override
                    public final void onAdReady(Ad ad) {
                        if (callback != null) {
                            callback.onAdReady(ad);
                        }
                        // On APP_BACK a dismissal does not reload; the other placements preload
                        // the next ad.
                        if (placement != AdPlacement.APP_BACK) {
                            InterstitialController.this.load();
                        }
                    }
                };
                if (this.manager.showAd(activity, ad)) {
                    TrackerHolder.tracker.trackEvent("Show Interstitial - " + placement, AdInstance.logTag);
                    TrackerHolder.tracker.trackEvent("Show Interstitial - " + placement + " - " + ad, AdInstance.logTag);
                    logMessage("show - " + ad);
                    return ad;
                }
                logMessage("show not exists - " + ad);
                this.closeListener = null;
            }
        }
        logMessage("show - SKIPPED - Nothing to show " + Arrays.toString(ads));
        return null;
    }

    /**
     * Any placement other than these three is disabled.
     */
    public static boolean isPlacementEnabled(AdPlacement placement) {
        switch (placement) {
            case APP_START: return InfosAppsManager.getBoolean(InfosDef.INTERSTITIAL_WHEN_START);
            case PREFERENCE_BACK: return InfosAppsManager.getBoolean(InfosDef.INTERSTITIAL_WHEN_PREF_BACK);
            case APP_BACK: return InfosAppsManager.getBoolean(InfosDef.INTERSTITIAL_WHEN_BACK);
            default: return false;
        }
    }

    public final synchronized Ad show(Activity activity, AdPlacement placement, AdLoadCallback callback) {
        Ad ad = null;
        if (!isPlacementEnabled(placement)) {
            logMessage("show - SKIPPED - " + placement + " not support");
        } else {
            long time = System.currentTimeMillis();
            int interstitialTime = InfosAppsManager.getInt(InfosDef.INTERSTITIAL_TIME, 60000);
            // Example with the default 60000 ms and the last Admob show at t=0: a show at t=45000
            // on APP_BACK tries only RATING then DORLAVIA, while at t=61000 it tries RATING,
            // ADMOB, FACEBOOK, DORLAVIA.
            if (time - this.lastShownTime > ((long) interstitialTime)) {
                switch (placement) {
                    case APP_START:
                        ad = showFirstAvailable(activity, placement, callback, Ad.MESSAGER, Ad.ADMOB, Ad.FACEBOOK);
                        break;
                    case PREFERENCE_BACK:
                        ad = showFirstAvailable(activity, placement, callback, Ad.ADMOB, Ad.FACEBOOK);
                        break;
                    case APP_BACK:
                        ad = showFirstAvailable(activity, placement, callback, Ad.RATING, Ad.ADMOB, Ad.FACEBOOK, Ad.DORLAVIA);
                        break;
				default:
					break;
				}
                // Only network ads restart the interval, so house ads can be shown back to back.
                if (ad != null) {
                    switch (ad) {
                        case ADMOB:
                        case FACEBOOK:
                            this.lastShownTime = time;
                            break;
					default:
						break;
					}
                }
            } else {
                // Inside the interval only these remain: RATING and DORLAVIA on APP_BACK, MESSAGER
                // on APP_START, and nothing on PREFERENCE_BACK.
                switch (placement) {
                    case APP_BACK:
                        ad = showFirstAvailable(activity, placement, callback, Ad.RATING, Ad.DORLAVIA);
                        break;
                    case PREFERENCE_BACK:
                        logMessage("show - SKIPPED - time < " + interstitialTime);
                        break;
                    case APP_START:
                        ad = showFirstAvailable(activity, placement, callback, Ad.MESSAGER);
                        break;
				default:
					break;
				}
            }
        }
        return ad;
    }

    public final void load() {
        // Skipping here also skips reloading MESSAGER, RATING and DORLAVIA.
        if (this.loading || this.manager.isAdLoaded(Ad.ADMOB) || this.manager.isAdLoaded(Ad.FACEBOOK)) {
            logMessage("load - SKIPPED - already loading or loaded");
            return;
        }
        this.loading = true;
        if (AppConfig.isLogEnabled()) {
            logMessage("load");
        }
        // House ads are started on every load that gets past the check above, and their return
        // values are ignored.
        this.manager.startLoading(Ad.MESSAGER, this.dorlaviaListener);
        this.manager.startLoading(Ad.RATING, this.dorlaviaListener);
        this.manager.startLoading(Ad.DORLAVIA, this.dorlaviaListener);
        // Facebook is tried only when Admob cannot start. If neither starts, loading is cleared so
        // a later load() can try again.
        if (!this.manager.startLoading(Ad.ADMOB, this.admobOrFacebookListener) && !this.manager.startLoading(Ad.FACEBOOK, this.facebookListener)) {
            this.loading = false;
        }
    }

    public final boolean isLoading(AdPlacement placement) {
        switch (placement) {
            case APP_START:
                // Only APP_START reports the loading state; every other placement reports false.
                return this.loading;
            default:
                return false;
        }
    }
}
