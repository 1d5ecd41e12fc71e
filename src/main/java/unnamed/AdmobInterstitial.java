/*
 * Wraps a Google Mobile Ads interstitial behind InterstitialAd2 and reports load, failure and
 * dismissal to the listener as Ad.ADMOB. load() sends a request only when none is pending and no
 * ad is ready, and show() displays a ready ad. The loading flag is set by load() and cleared on
 * failure or after a show, so callers can call load() repeatedly without stacking requests.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dorlavia.android.util.gps.Ad;

public final class AdmobInterstitial implements InterstitialAd2 {
	private final InterstitialAd interstitial;
	private final Context context;
	private boolean loading;
	private static void logMessage(String message) {
		TrackerHolder.tracker.trackEvent("AdmobGps Interstitial - " + message, AdInstance.logTag);
	}
	AdmobInterstitial(Context context, final InterstitialListenerAdapter listener) {
		this.context = context;
		this.interstitial = new InterstitialAd(context);
		this.interstitial.setAdUnitId(AppConfig.getStore().getString("google.ads.id.interstitial"));
		this.interstitial.setAdListener(new AdListener() {
			public final void onAdFailedToLoad(int errorCode) {
				logMessage("Failed " + AdMobBanner.errorCodeName(errorCode));
				listener.onAdFailed(Ad.ADMOB);
				// Clearing the flag lets the next load() send a fresh request after a failure.
				AdmobInterstitial.this.loading = false;
			}

			public final void onAdClosed() {
				listener.onAdDismissed(Ad.ADMOB);
			}

			public final void onAdLeftApplication() {
			}

			public final void onAdOpened() {
				logMessage("Show");
			}

			public final void onAdLoaded() {
				logMessage("Receive");
				listener.onAdLoaded(Ad.ADMOB);
			}
		});
	}

	public final void resume() {
	}

	public final boolean show(Activity activity) {
		if (!this.interstitial.isLoaded()) {
			return false;
		}
		this.interstitial.show();
		// Clearing the flag here lets a later load() request the next ad once this one is used.
		this.loading = false;
		return true;
	}

	public final void pause() {
	}

	public final void destroy() {
	}

	public final synchronized boolean load() {
		// No new request while one is pending or an ad is ready, yet true is still returned.
		if (!(this.loading || this.interstitial.isLoaded())) {
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
			AdMobBanner.addTestDevices(this.context, adRequestBuilder);
			logMessage("Load");
			this.interstitial.loadAd(adRequestBuilder.build());
		}
		this.loading = true;
		return true;
	}

	public final boolean isLoaded() {
		return this.interstitial.isLoaded();
	}
}
