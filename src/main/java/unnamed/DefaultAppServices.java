package unnamed;

import android.app.Activity;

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
	public final void initialize() {
	}

	@Override
	public final AdController createAdController(Activity activity, boolean is_page_monitored) {
		return new AdController2(activity, is_page_monitored);
	}

	/**
	 * The splash screen waits this long (ms) for its interstitial.
	 */
	@Override
	public final int getVersionCode() {
		return 5000;
	}

	/**
	 * Called by the splash screen at each launch (as register): counts the launch for the rating
	 * request.
	 */
	@Override
	public final void onActivityDestroyed(Activity activity) {
		RatingInterstitial.incrementLaunchCount(activity);
	}

	/**
	 * Called by the other-apps icon: the list of the maker's apps.
	 */
	@Override
	public final void attachActivity(Activity activity) {
		InfosAppsActivity.startIfAppsAvailable(activity);
	}

	/**
	 * Called by the splash screen at each launch (as attach): loads the infos apps, and refreshes
	 * them from the service when due.
	 */
	@Override
	public final void detachActivity(Activity activity) {
		InfosAppsManager.init(activity);
	}

	@Override
	public final Tracker2 getTracker() {
		return new GoogleAnalyticsTracker();
	}
}
