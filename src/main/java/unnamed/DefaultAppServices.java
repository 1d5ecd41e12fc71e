package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dorlavia.android.util.infosapps.InfosAppsActivity;

/**
 * The services of the published app: ads from the networks and house ads through AdController2,
 * analytics through GoogleAnalyticsTracker.
 */
public final class DefaultAppServices implements AppServices {

	/**
	 * Called on a configuration change: nothing to do.
	 */
	@Override
	public final void onConfigurationChanged() {
	}

	@Override
	public final AdController createAdController(Activity activity, boolean addBannerController) {
		return new AdController2(activity, addBannerController);
	}

	/**
	 * The splash screen waits this long (ms) for its interstitial.
	 */
	@Override
	public final int getTimeoutMillis() {
		return 5000;
	}

	/**
	 * Called by the splash screen at each launch: counts the launch before this one
	 * for the rating request, which adds the current launch itself. The first launch, or the first
	 * after the count was removed, only starts the count at 0.
	 */
	@Override
	public final void register(Activity activity) {
		SharedPreferences prefs = activity.getSharedPreferences("RatingService", Context.MODE_PRIVATE);
		if (prefs.contains("RATING_LAUNCH_COUNT")) {
			RatingInterstitial.incrementLaunchCount(activity);
		} else {
			prefs.edit().putInt("RATING_LAUNCH_COUNT", 0).commit();
		}
	}

	/**
	 * Called by the other-apps icon: the list of the maker's apps.
	 */
	@Override
	public final void showOtherApps(Activity activity) {
		InfosAppsActivity.startIfAppsAvailable(activity);
	}

	/**
	 * Called by the splash screen at each launch: loads the infos apps, and refreshes
	 * them from the service when due.
	 */
	@Override
	public final void attach(Activity activity) {
		InfosAppsManager.init(activity);
	}

	@Override
	public final Tracker2 getTracker() {
		return new GoogleAnalyticsTracker();
	}
}
