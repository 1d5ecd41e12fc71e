package unnamed;

import android.app.Activity;

/**
 * Creates the ad controllers and provides the tracker.
 */
public interface AppServices
{
    /**
     * Called when an activity with an ad controller changes configuration.
     */
	void onConfigurationChanged();
    
    /**
     * @return new {@link AdController}
     */
	AdController createAdController(Activity activity, boolean addBannerController);
    
	int getTimeoutMillis();
    
	void register(Activity activity);
    
    void showOtherApps(Activity activity);
    
    void attach(Activity activity);
    
    /**
     * Returns the tracker that TrackerHolder keeps for the whole process.
     */
    Tracker2 getTracker();
}
