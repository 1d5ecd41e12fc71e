/*
 * Listener base with empty handlers, adding onAdDismissed for interstitial dismissals.
 */
package unnamed;

import com.dorlavia.android.util.gps.Ad;

public abstract class InterstitialListenerAdapter implements AdLoadListener {
	@Override
	public void onAdLoaded(Ad ad) {}
	@Override
	public void onAdFailed(Ad ad) {}
	public void onAdDismissed(Ad ad) {}
}
