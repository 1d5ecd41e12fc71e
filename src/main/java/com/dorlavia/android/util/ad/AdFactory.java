/*
 * Creates, caches and runs the lifecycle of ad controllers for one activity, with one controller
 * per Ad kind. getOrCreateAdView asks isAdSupported, which stores the subclass's
 * isSupportedByPlatform answer per instance. A supported kind gets a controller from createAdView,
 * kept in adViews. An unsupported kind has any stored controller destroyed, and its callback is
 * told of failure. pauseAll, resumeAll and destroyAll act on every stored controller, and the
 * platform checks pair an SDK level with a class probe cached for all instances.
 */
package com.dorlavia.android.util.ad;

import android.app.Activity;
import android.util.Log;

import com.dorlavia.android.util.infosapps.InfosAppsConfig;
import com.dorlavia.android.util.infosapps.InfosDef;
import com.dorlavia.util.AppSettings;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.AndroidVersion;
import unnamed.ErrorLogger;

public abstract class AdFactory {

	public enum Ad {
		ADMOB, AMAZON, INFOS_APPS, REGISTER, RATING;
	}

	/**
	 * Shared by every factory and maps a class name to a Boolean, so each name is probed once per
	 * process, whether the class is present or missing.
	 */
	private static final HashMap supportedClassCache = new HashMap();

	private static boolean isClassAvailable(String className) {
		Boolean isSupported = (Boolean) supportedClassCache.get(className);
		if (isSupported == null) {
			try {
				Class.forName(className);
				isSupported = true;
			} catch (ClassNotFoundException e) {
				Log.d(AdController.TAG, "not supported class : " + className);
				isSupported = false;
			}
			supportedClassCache.put(className, isSupported);
		}
		return isSupported;
	}

	protected final Activity activity;
	protected final HashMap adViews = new HashMap();
	/**
	 * Per-instance record of isSupportedByPlatform answers, emptied only by clearSupportCache.
	 */
	private final HashMap supportedCache = new HashMap();

	public AdFactory(final Activity activity) {
		this.activity = activity;
	}

	private boolean isAdSupported(Ad ad) {
		Boolean isSupported = (Boolean) supportedCache.get(ad);
		if (isSupported == null) {
			isSupported = isSupportedByPlatform(ad);
			supportedCache.put(ad, isSupported);
		}
		return isSupported;
	}

	public final AdController getAdView(Ad ad) {
		return (AdController) adViews.get(ad);
	}

	/**
	 * Returns null when the kind is unsupported; an already stored controller is returned as is,
	 * and loadCallback is then not used.
	 */
	public final AdController getOrCreateAdView(Ad ad, AdLoadCallback loadCallback) {
		AdController adView = null;
		if (isAdSupported(ad)) {
			adView = (AdController) adViews.get(ad);
			if (adView == null) {
				adView = createAdView(ad, loadCallback);
				adViews.put(ad, adView);
			}
		} else {
			// A kind that is no longer supported, for example after clearSupportCache, loses its
			// stored controller, which is destroyed.
			removeAdView(ad);
			if (loadCallback != null) {
				loadCallback.onFailed();
			}
		}
		return adView;
	}

	/**
	 * Call onDestroy.
	 */
	public final void destroyAll() {
		for (Map.Entry entry : (Set<Map.Entry>) adViews.entrySet()) {
			AdController ad = (AdController) entry.getValue();
			if (ad != null) {
				ad.destroy();
			}
		}
		adViews.clear();
	}

	protected abstract AdController createAdView(Ad ad, AdLoadCallback loadCallback);

	public final void resumeAll() {
		for (Map.Entry entry : (Set<Map.Entry>) adViews.entrySet()) {
			AdController ad = (AdController) entry.getValue();
			if (ad != null) {
				ad.resume();
			}
		}
	}

	public final void removeAdView(Ad ad) {
		AdController adView = (AdController) adViews.remove(ad);
		if (adView != null) {
			adView.destroy();
		}
	}

	public final void pauseAll() {
		for (Map.Entry entry : (Set<Map.Entry>) adViews.entrySet()) {
			AdController ad = (AdController) entry.getValue();
			if (ad != null) {
				ad.pause();
			}
		}
	}

	/**
	 * Warning called locally.
	 */
	protected abstract boolean isSupportedByPlatform(Ad ad);

	public final void clearSupportCache() {
		supportedCache.clear();
	}

	/**
	 * Needs all of these: the locale country is in the configured comma list or no list is set,
	 * the amazon.ads.id setting is not blank, the SDK is 4 or higher, and the SDK class is
	 * present. The class probe runs last, so it is skipped once a cheaper test fails.
	 */
	protected boolean isAmazonAdSupported() {
		boolean isSupported = false;
		try {
			final Activity activity = this.activity;
			String countries = InfosAppsConfig.getString(InfosDef.AMAZON_COUNTRIES);
			if (countries != null && countries.trim().length() > 0) {
				String country = Locale.getDefault().getCountry();
				// Entries are not trimmed, so "US,FR" matches FR but "US, FR" does not.
				for (String countryAllowed : countries.split(",")) {
					if (countryAllowed.equalsIgnoreCase(country)) {
						isSupported = true;
						break;
					}
				}
			} else { // all countries are accepted
				isSupported = true;
			}
		} catch (Throwable t) {
			ErrorLogger.log(t.getMessage());
			isSupported = false;
		}
		String amazonAppKey = AppSettings.getInstance().getString("amazon.ads.id");
		isSupported = isSupported && (amazonAppKey != null && amazonAppKey.trim().length() > 0);
		return isSupported && AndroidVersion.sdkVersion >= 4 && isClassAvailable("com.amazon.device.ads.AdActivity");
	}

	protected boolean isGoogleAdSupported() {
		return AndroidVersion.sdkVersion >= 4 && isClassAvailable("com.google.ads.AdActivity");
	}

	protected boolean isGmsAdSupported() {
		return AndroidVersion.sdkVersion >= 9 && isClassAvailable("com.google.android.gms.ads.AdActivity");
	}

}
