/*
 * Facebook Audience Network banner with load throttling and a local timeout. load() does nothing
 * while a request is pending, or within 30 seconds of the last request once an ad has loaded.
 * Otherwise it requests an ad, or fails at once if there is no active network. A Handler runnable
 * turns a request still pending after 15 seconds into the same onError path as a real failure. The
 * loading and loaded flags are shared by load(), the ad callbacks and the timeout.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.dorlavia.android.util.gps.Ad;
import com.dorlavia.android.util.infosapps.InfosDef;

import java.lang.reflect.Field;
import java.util.Collection;

public final class FacebookBanner implements BannerView {

	private final Context context;
	private final AdView adView;

	private long lastLoadTime;
	private boolean loaded;
	
	private boolean loading;
	private static void logFailure(String message, String detail) {
	TrackerHolder.tracker.trackEventWithLabel("Facebook - " + message, detail, AdInstance.logTag);
}

	private final AdError timeoutError = new AdError(2001, "Timeout Network Error");
	private final Handler handler = new Handler();
	private final Runnable timeoutRunnable;

	public FacebookBanner(Context context, final AdLoadListener listener) {
		this.context = context;
		// Runs before the AdView exists, so its first request already carries the test device.
		injectTestDevice();
		adView = new AdView(context, getAdId(), AdSize.BANNER_HEIGHT_50);
		final AdListener adListener = new AdListener() {

			@Override	
			public final void onError(AdError error) {
				logFailure("Failed " + error.getErrorCode(), error.getErrorMessage());
				listener.onAdFailed(Ad.FACEBOOK);
				loaded = false;
				loading = false;
			}

			@Override	
			public final void onAdLoaded() {
				logMessage("Show");
				listener.onAdLoaded(Ad.FACEBOOK);
				loaded = true;
				loading = false;
			}

			@Override	
			public final void onAdClicked() {
				logMessage("Click");
			}
		};
		adView.setAdListener(adListener);
		this.timeoutRunnable = new Runnable() {
			public final void run() {
				// Acts only if no callback has cleared loading yet, so a timeout that fires after
				// a result does nothing.
				if (FacebookBanner.this.loading) adListener.onError(timeoutError);
			}
		};
	}

	/**
	 * @return the resolved ad id (from settings, or the InfosDef fallback) or null if missing/blank
	 */
	public static String resolveAdId(String key, InfosDef infosDef) {
		// A blank value counts as missing: "  " in settings falls through to the InfosDef value,
		// and the result is null if that is blank too.
		String id = trimToNull(AppConfig.getStore().getString(key));
		if (id == null) {
			id = trimToNull(InfosAppsManager.getString(infosDef));
		}
		return id;
	}

	private static String trimToNull(String s) {
		if (s != null) {
			s = s.trim();
			if (s.isEmpty()) s = null;
		}
		return s;
	}
	
	private void scheduleTimeout(int delay) {
		// Only the latest load is timed, and uptimeMillis matches the clock that postAtTime uses.
		handler.removeCallbacks(timeoutRunnable);
		handler.postAtTime(timeoutRunnable, SystemClock.uptimeMillis() + delay);
	}

	private static void logMessage(String message) {
		TrackerHolder.tracker.trackEvent("Facebook - " + message, AdInstance.logTag);
	}

	public static String getAdId() {
		return resolveAdId("facebook.ads.id", InfosDef.FACEBOOK_ID);
	}

	public static void injectTestDevice() {
		// Test mode only: reads a static collection field of AdSettings by reflection and adds
		// Build.PRODUCT to it; any failure is printed and ignored.
		if (AppConfig.isTestMode()) {
			try {
				Field field = AdSettings.class.getDeclaredField("a");
				field.setAccessible(true);
				Object value = field.get(null);
				if (value instanceof Collection) {
					((Collection<String>) value).add(Build.PRODUCT);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	@Override	
	public final void resume() {
	}

	@Override	
	public final void setBackgroundColor(int color) {
		adView.setBackgroundColor(color);
	}

	@Override	
	public final void pause() {
	}

	@Override	
	public final void destroy() {
		adView.destroy();
	}

	@Override	
	public final boolean load() {
		long time = System.currentTimeMillis();
		// Example: after a successful request at t=0, a call at t=20000 returns at once, while a
		// call at t=31000 starts a new request.
		if (loading || (loaded && time <= lastLoadTime + 30000L)) {
			return true;
		}
		lastLoadTime = time;
		loading = true;
		logMessage("Load");
		ConnectivityManager cm =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// A missing ConnectivityManager counts as online.
		boolean isDown = cm != null && cm.getActiveNetworkInfo() == null;

		if (isDown) {
			// no network: fire the timeout at once so the listener gets notified via the timeoutError
			scheduleTimeout(0);
		} else {
			adView.loadAd();
			scheduleTimeout(15000);
		}
		return true;
	}

	@Override	
	public final boolean isLoaded() {
		return loaded;
	}

	@Override	
	public final View getView() {
		return adView;
	}

	@Override	
	public final int getGravity() {
		return -1;
	}
}
