/*
 * Contract for ads per placement: checking whether a placement is enabled, requesting an ad with a
 * load callback, preloading, and following the host's configuration and lifecycle events.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;

import com.dorlavia.android.util.gps.Ad;
import com.dorlavia.android.util.gps.AdPlacement;

public interface AdController 
{
	boolean isPlacementEnabled(AdPlacement placement);
	Ad requestAd(Activity activity, AdPlacement placement, AdLoadCallback callback);
	boolean isLoading(AdPlacement placement);
	void preloadAds();
	void onConfigurationChanged(Configuration newConfig);
	void onPause();
	void onResume();
	void onDestroy();
	void setStateListener(BorderLayout parent);
}
