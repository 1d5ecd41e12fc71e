/*
 * Facebook Audience Network interstitial behind InterstitialAd2; its ad id comes from
 * FacebookBanner.resolveAdId, and the test device is registered before the ad is created. load()
 * and show() are synchronized on this object, and the error callback clears the loading flag under
 * the same lock. The flag blocks repeated requests from load() until the ad fails or is shown.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.dorlavia.android.util.gps.Ad;
import com.dorlavia.android.util.infosapps.InfosDef;

public final class FacebookInterstitial implements InterstitialAd2 {
	private final InterstitialAd interstitial;
	private static void logMessage(String message) {
	TrackerHolder.tracker.trackEvent("Facebook Interstitial - " + message, AdInstance.logTag);
}

	private static void logFailure(String message, String detail) {
	TrackerHolder.tracker.trackEventWithLabel("Facebook Interstitial - " + message, detail, AdInstance.logTag);
}

	public static String getAdId() {
		return FacebookBanner.resolveAdId("facebook.ads.id.interstitial", InfosDef.INTERSTITIAL_FACEBOOK_ID);
	}

	private final Context context;
	private boolean loading;

	public FacebookInterstitial(Context context, final InterstitialListenerAdapter listener) {
		this.context = context;
		FacebookBanner.injectTestDevice();
		this.interstitial = new InterstitialAd(context, getAdId());

		this.interstitial.setAdListener(new InterstitialAdListener() {
			@Override
			public final void onError(AdError adError) {
				logFailure("Failed " + adError.getErrorCode(), adError.getErrorMessage());
				listener.onAdFailed(Ad.FACEBOOK);
				synchronized (FacebookInterstitial.this) {
					FacebookInterstitial.this.loading = false;
				}
			}

			@Override
			public final void onAdClicked() {
			}

			@Override
			public final void onAdLoaded() {
				logMessage("Receive");
				listener.onAdLoaded(Ad.FACEBOOK);
			}

			@Override
			public final void onInterstitialDisplayed() {
				logMessage("Show");
			}

			@Override
			public final void onInterstitialDismissed() {
				listener.onAdDismissed(Ad.FACEBOOK);
			}
		});
	}

	public final void resume() {
	}

	/**
	 * Shows only an ad that is ready; if show throws, the error is logged and false is returned.
	 */
	public final synchronized boolean show(Activity activity) {
		if (this.interstitial.isAdLoaded()) {
			try {
				this.interstitial.show();
				return true;
			} catch (Throwable throwable) {
				Log.e(AdInstance.logTag, throwable.getMessage());
				TrackerHolder.tracker.logException(throwable, false);
				return false;
			} finally {
				// Runs after a success and after a caught throw, so the next load() can request a
				// new ad.
				this.loading = false;
			}
		}
		return false;
	}

	public final void pause() {
	}

	public final void destroy() {
	}

	public final synchronized boolean load() {
		// No new request while one is pending or an ad is ready.
		if (!(this.loading || this.interstitial.isAdLoaded())) {
			logMessage("Load");
			try {
				this.interstitial.loadAd();
			} catch (IllegalStateException e) {
				Log.e(AdInstance.logTag, e.getMessage());
				e.printStackTrace();	
			}
		}
		this.loading = true;
		return true;
	}

	public final boolean isLoaded() {
		return this.interstitial.isAdLoaded();
	}
}
