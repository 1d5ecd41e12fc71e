/*
 * Supplies banner ads for the ADMOB, DORLAVIA and FACEBOOK sources to the AdCache base class.
 * createAd builds the banner object for a source, and isSupported decides whether that source may
 * be used. It does so by combining the base class availability checks with flags read from
 * InfosAppsManager.
 */
package unnamed;

import android.app.Activity;

import com.dorlavia.android.util.gps.Ad;
import com.dorlavia.android.util.infosapps.InfosDef;

public final class AdBannerFactory extends AdCache {

    public AdBannerFactory(Activity activity) {
    	super(activity);
     }

    @Override
	protected AdInstance createAd(Ad ad, AdLoadListener listener)
    {
    	AdInstance result = null;

    	// Any other Ad value leaves the result null.
    	switch (ad) {
		case ADMOB:
			result = new AdMobBanner(context, listener);
			break;

		case DORLAVIA:
			result = new DorlaviaBanner(context, listener);
			break;

		case FACEBOOK:
			result = new FacebookBanner(context, listener);
			break;
		}

    	return result;
    }

    @Override
	protected boolean isSupported(Ad ad) {
		boolean result = false;

    	switch (ad) {
		case ADMOB:
			result = isGoogleAdActivityAvailable();
			break;

		case DORLAVIA:
		    result = InfosAppsManager.getBoolean(InfosDef.DORLAVIA);
			break;

		case FACEBOOK:
			result = isFacebookAdActivityAvailable();
			break;
		}

    	return result;
	}

	@Override
	protected boolean isGoogleAdActivityAvailable() {
		return super.isGoogleAdActivityAvailable() &&
				InfosAppsManager.getBoolean(InfosDef.ADMOB_GPS);
	}

	@Override
	protected boolean isFacebookAdActivityAvailable() {
		// FACEBOOK also needs a non-null ad id, so a missing id disables it even when its flag is
		// on.
		return super.isFacebookAdActivityAvailable() &&
				InfosAppsManager.getBoolean(InfosDef.FACEBOOK) &&
				FacebookBanner.getAdId() != null;
	}
}
