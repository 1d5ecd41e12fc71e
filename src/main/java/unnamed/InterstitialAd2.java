/*
 * Contract for interstitial wrappers: load, check readiness, show on an activity.
 */
package unnamed;

import android.app.Activity;

public interface InterstitialAd2 extends AdInstance {
	boolean show(Activity activity);
	boolean isLoaded();
	boolean load();
}
