/*
 * Interstitial cache built on AdCache. It decides which ad networks are enabled, builds the
 * matching InterstitialAd2 wrapper, and offers load, ready and show calls keyed by Ad. Instances
 * live in the inherited ads map, and isAdLoaded and showAd return false for an Ad with no instance
 * there.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.dorlavia.android.util.gps.Ad;
import com.dorlavia.android.util.infosapps.InfosDef;

final class InterstitialManager extends AdCache {
	public InterstitialManager(Context context) {
		super(context);
	}

	public final boolean showAd(Activity activity, Ad ad) {
		InterstitialAd2 interstitialAd = (InterstitialAd2) this.ads.get(ad);
		return interstitialAd != null && interstitialAd.show(activity);
	}

	@Override
	protected final AdInstance createAd(Ad ad, AdLoadListener listener) {
		switch (ad) {
		case ADMOB:
			return new AdmobInterstitial(this.context, (InterstitialListenerAdapter) listener);
		case FACEBOOK: return new FacebookInterstitial(this.context, (InterstitialListenerAdapter) listener);
		case DORLAVIA: return new InfosAppsInterstitial(this.context, (InterstitialListenerAdapter) listener);
		case RATING:
			return new RatingInterstitial(this.context, (InterstitialListenerAdapter) listener);
		case MESSAGER:
			return new MessagerInterstitial(this.context, (InterstitialListenerAdapter) listener);
		default: return null;
		}
	}

	@Override
	protected final boolean isSupported(Ad ad) {
		boolean supported = true;
		switch (ad) {
		case ADMOB:
			String googleAdId = PropertyStore.getInstance().getString("google.ads.id.interstitial");
			// Admob needs a non-empty unit id, the base activity check and the
			// INTERSTITIAL_ADMOB_GPS switch.
			if (googleAdId == null || googleAdId.length() <= 0 || !isGoogleAdActivityAvailable()) {
				supported = false;
			}
			return supported;
		case FACEBOOK:
			return isFacebookAdActivityAvailable();
		case DORLAVIA: return InfosAppsManager.getBoolean(InfosDef.INTERSTITIAL_INFOS_APPS);
		// If the setting is absent it defaults to -1, which turns the rating interstitial off; 0
		// or more turns it on.
		case RATING: return InfosAppsManager.getInt(InfosDef.INTERSTITIAL_RATING_COUNT, -1) >= 0;
		case MESSAGER: return true;
		default: return false;
		}
	}

	public final boolean startLoading(Ad ad, AdLoadListener listener) {
		InterstitialAd2 interstitialAd = (InterstitialAd2) loadAd(ad, listener);
		// False when no instance comes back or its load() returns false.
		return interstitialAd != null && interstitialAd.load();
	}

	@Override
	protected final boolean isGoogleAdActivityAvailable() {
		return super.isGoogleAdActivityAvailable() && InfosAppsManager.getBoolean(InfosDef.INTERSTITIAL_ADMOB_GPS);
	}

	public final boolean isAdLoaded(Ad ad) {
		InterstitialAd2 interstitialAd = (InterstitialAd2) this.ads.get(ad);
		return interstitialAd != null && interstitialAd.isLoaded();
	}

	@Override
	protected final boolean isFacebookAdActivityAvailable() {
		// Facebook also needs its switch turned on and an ad id that resolves.
		return super.isFacebookAdActivityAvailable() && InfosAppsManager.getBoolean(InfosDef.INTERSTITIAL_FACEBOOK) && FacebookInterstitial.getAdId() != null;
	}

}
