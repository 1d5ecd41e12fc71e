/*
 * Reports an ad's load outcome; AdCache.loadAd calls onAdFailed for unsupported ads.
 */
package unnamed;

import com.dorlavia.android.util.gps.Ad;

public interface AdLoadListener {

    public void onAdLoaded(Ad ad);

    public void onAdFailed(Ad ad);

}
