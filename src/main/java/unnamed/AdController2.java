/*
 * Routes activity lifecycle events to an optional per-activity BannerManager and interstitial
 * requests to one InterstitialController shared by every instance. It drives the banner by reading
 * and writing BannerManager's fields directly. Those fields are its orientation, attached and
 * enabled flags, load time, container side and factory. onPause and onResume bracket the banner's
 * refresh timing. onConfigurationChanged rebuilds the banner after a rotation. onDestroy detaches
 * it and cancels its pending refresh.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.dorlavia.android.util.gps.Ad;
import com.dorlavia.android.util.gps.AdPlacement;

public final class AdController2 implements AdController {

    private final BannerManager bannerController;

    /**
     * Static, so it outlives any single activity; it is built from the Application rather than the
     * activity.
     */
    private static InterstitialController adProvider;

    public AdController2(final Activity activity, final boolean addBannerController) {

        if (addBannerController) {
            this.bannerController = new BannerManager(activity);
        } else {
            this.bannerController = null;
        }

        // Only the first constructed controller creates it; later activities reuse the same
        // instance.
        if (adProvider == null) {
            adProvider = new InterstitialController(activity.getApplication());
        }

    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        if (this.bannerController != null) {
            final BannerManager banner = this.bannerController;
            // A rebuild is considered only for adaptive banners whose activity is free to change
            // orientation.
            if (DisplayUtils.isBannerAdaptive(banner.activity) && !DisplayUtils.isOrientationLocked(banner.activity)) {
                int orientation = newConfig.orientation;
                // The banner must also be attached, the device able to rotate, and the orientation
                // actually different from the last one seen.
                if (DisplayUtils.canRotate(banner.activity) && banner.orientation != orientation && banner.attached) {
                    Log.d(BannerManager.TAG, "onConfigurationChanged -> forceReload");
                    // Recording the new orientation first means a repeated event with the same
                    // orientation does not trigger a second rebuild.
                    banner.orientation = orientation;
                    if (banner.attached) {
                        // drop the banners built for the old orientation and start again
                        banner.factory.removeAd(Ad.ADMOB);
                        banner.factory.removeAd(Ad.FACEBOOK);
                        banner.currentView = null;
                        // The banner occupies either the top or the bottom slot of the container,
                        // so only that slot is cleared before restarting.
                        if (banner.top) {
                            banner.container.setTop(null);
                        } else {
                            banner.container.setBottom(null);
                        }
                        // Restarts with the same container, side and forceShow flag as before, now
                        // sized for the new orientation.
                        banner.start(banner.container, banner.top, banner.forceShow);
                    }
                }
            }
        }
    }

    @Override
    public final Ad requestAd(final Activity activity, final AdPlacement placement, AdLoadCallback callback) {
        return adProvider.show(activity, placement, callback);
    }

    @Override
    public final void onResume() {
        if (this.bannerController != null) {
            final BannerManager banner = this.bannerController;
            banner.enabled = true;
            banner.factory.resume();
            banner.setBannerVisibility(View.VISIBLE);
            // Because onPause stores the pause time in lastLoadTime, the check counts from the
            // pause. Example: paused at uptime 10000 ms with a 30000 ms reload time, a resume
            // after 40000 loads at once; an earlier resume calls scheduleRefresh instead.
            if (banner.attached && banner.isReloadEnabled()) {
                // load a new banner if the refresh delay elapsed while paused
                if (banner.lastLoadTime + banner.getReloadTime() < SystemClock.uptimeMillis()) {
                    banner.load();
                } else {
                    banner.scheduleRefresh();
                }
            }
        }
    }

    @Override
    public final void setStateListener(final BorderLayout container) {
        if (this.bannerController != null) {
            // Attaches the banner to the bottom slot (top is false) with forceShow set.
            this.bannerController.start(container, false, true);
        }
    }

    @Override
    public final boolean isPlacementEnabled(AdPlacement placement) {
        return InterstitialController.isPlacementEnabled(placement);
    }

    @Override
    public final void onPause() {
        if (this.bannerController != null) {
            final BannerManager banner = this.bannerController;
            banner.enabled = false;
            banner.factory.pause();
            banner.setBannerVisibility(View.INVISIBLE);
            // uptimeMillis stops during deep sleep, so time spent asleep does not count toward the
            // reload delay checked in onResume.
            banner.lastLoadTime = SystemClock.uptimeMillis();
        }
    }

    @Override
    public final boolean isLoading(AdPlacement placement) {
        return adProvider.isLoading(placement);
    }

    @Override
    public final void onDestroy() {
        if (this.bannerController != null) {
            final BannerManager banner = this.bannerController;
            // The destroyed flag is set before teardown so BannerManager can tell the banner is
            // gone.
            banner.destroyed = true;
            if (banner.container != null) {
                if (banner.top) {
                    banner.container.setTop(null);
                } else {
                    banner.container.setBottom(null);
                }
            }
            banner.factory.destroy();
            // The handler is static and shared, so this banner's pending refresh task must be
            // removed explicitly or it could run after the activity is destroyed.
            BannerManager.handler.removeCallbacks(banner.refreshTask);
        }
    }

    @Override
    public final void preloadAds() {
        adProvider.load();
    }

}
