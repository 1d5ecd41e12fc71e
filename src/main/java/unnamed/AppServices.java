package unnamed;

import android.app.Activity;

/**
 * Creates the ad controllers and provides the tracker.
 */
public interface AppServices
{
    /**
     * Initialize the application environment.
     */
	void initialize();
    
    /**
     * @return new {@link AdController}
     */
	AdController createAdController(Activity activity, boolean is_page_monitored);
    
	int getVersionCode();
    
	void onActivityDestroyed(Activity activity);
    
    void attachActivity(Activity activity);
    
    void detachActivity(Activity activity);
    
    /**
     * Returns the tracker that TrackerHolder keeps for the whole process.
     */
    Tracker2 getTracker();
}
