/*
 * Wraps a Google Mobile Ads AdView as a BannerView. The constructor sets a smart-banner size, a
 * transparent background and the ad unit id from the app configuration. It also registers a
 * listener that reports each load result to the AdLoadListener and updates the loaded and loading
 * flags. load throttles requests using those flags and the time of the last request. pause, resume
 * and destroy forward to the AdView, logging failures instead of throwing them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dorlavia.android.util.gps.Ad;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class AdMobBanner implements BannerView {

	private final AdView adView;
	/**
	 * Time in ms of the last request that load actually sent, used for the 30000 ms reload limit.
	 */
	private long lastLoadTime;
	/**
	 * Set only by the ad listener: true after a successful load, false after a failure.
	 */
	private boolean loaded;
	/**
	 * True from the moment load sends a request until the listener reports success or failure; it
	 * blocks new requests meanwhile.
	 */
	private boolean loading;
	private final Context context;
	private final AdLoadListener listener;

	public AdMobBanner(Context context, final AdLoadListener listener)
	{
		this.context = context;
		this.listener = listener;
		this.adView = new AdView(context);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setBackgroundColor(Color.TRANSPARENT);
		adView.setAdUnitId(AppConfig.getStore().getString("google.ads.id"));

		adView.setAdListener(new AdListener() {

						@Override
						public void onAdFailedToLoad(int error) {
							// The listener is told of the failure first and the flags are cleared
							// afterwards, so the next load call may send a new request at once.
							log("Failed " + errorCodeName(error));
							notifyListener(Ad.ADMOB);
							loaded = false;
							loading = false;
						}

						@Override
						public void onAdLoaded() {
							log("Show");
							// The view is made visible only once an ad has arrived.
							adView.setVisibility(View.VISIBLE);
							listener.onAdLoaded(Ad.ADMOB);
							loaded = true;
							loading = false;
						}

						@Override
						public void onAdOpened() {
							log("Click");
						}
					});
	}

	private synchronized void notifyListener(Ad ad)
	{
		listener.onAdFailed(ad);
	}

	/**
	 * Adds test devices only in test mode; the device entry is the uppercase MD5 hex of the
	 * ANDROID_ID secure setting.
	 */
	public static void addTestDevices(Context context, AdRequest.Builder builder) {


		if (AppConfig.isTestMode()) {
			builder.addTestDevice("YOUR_TEST_DEVICE_ID");
			builder.addTestDevice(md5(
					Settings.Secure.getString(context.getContentResolver(),
							Settings.Secure.ANDROID_ID))
					.toUpperCase());

		}
	}

	/**
	 * Returns the digest as lowercase hex with two digits per byte, so a byte 0x0A becomes "0a".
	 * An empty string is returned if MD5 is unavailable, and the input bytes use the platform
	 * default charset.
	 */
	private final static String md5(final String s) {
        try {
                // Create MD5 Hash
                MessageDigest digest = java.security.MessageDigest
                                .getInstance("MD5");
                digest.update(s.getBytes());
                byte messageDigest[] = digest.digest();

                // Create Hex String
                StringBuilder hexString = new StringBuilder();
                for (int i = 0; i < messageDigest.length; i++) {
                        // Masking with 0xFF turns a negative byte such as -1 into 255, so it
                        // prints as "ff" rather than as a sign-extended value.
                        String h = Integer.toHexString(0xFF & messageDigest[i]);
                        while (h.length() < 2)
                                h = "0" + h;
                        hexString.append(h);
                }
                return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
        }
        return "";
}

	/**
	 * Maps AdRequest error codes to their constant names for logging; any unlisted code gives
	 * ERROR_CODE_UNKNOWN.
	 */
	public static String errorCodeName(int errorCode) {

		String result;
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			result = "ERROR_CODE_INTERNAL_ERROR";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			result = "ERROR_CODE_INVALID_REQUEST";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			result = "ERROR_CODE_NETWORK_ERROR";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			result = "ERROR_CODE_NO_FILL";
			break;
		default:
			result = "ERROR_CODE_UNKNOWN";
		}
		return result;
	}

	private static void log(String message)
	{
		TrackerHolder.tracker.trackEvent("AdMobGps - " + message, logTag);
	}

	@Override
	public void pause() {
		adView.setEnabled(false);
		try {
			adView.pause();
		} catch (Throwable e) {
			ErrorLogger.logError(logTag, e);
		}
	}

	@Override
	public void setBackgroundColor(int color) {
		adView.setBackgroundColor(color);
	}

	@Override
	public void resume() {
		adView.setEnabled(true);
		try {
			adView.resume();
		} catch (Throwable e) {
			ErrorLogger.logError(logTag, e);
		}
	}

	@Override
	public void destroy() {
		try {
			adView.destroy();
		} catch (Throwable e) {
			ErrorLogger.logError(logTag, e);
		}

		// View cleanup runs only when the banner was built with an Activity context, and any error
		// raised there is ignored.
		if (context instanceof Activity) {
			try {
			    if(adView != null )
				    {
				    	ViewCleaner.clearView(adView);
				    	if(adView instanceof ViewGroup )
				    	{
				    		ViewCleaner.clearViewTree(adView);
				    	}
				    }
				System.gc();
			}
			catch(Throwable e)
			{ /*eat it*/}
		}
	}

	@Override
	public synchronized boolean load() {
		long now = System.currentTimeMillis();
		// A request is sent only when none is pending and either no ad is loaded or more than
		// 30000 ms have passed since the last request; e.g. after a load at t=0, a call at t=20000
		// does nothing and one at t=31000 reloads.
		if (!loading && (!loaded || now > lastLoadTime + 30000)) {
			lastLoadTime = now;
			loading = true;
			AdRequest.Builder builder = new AdRequest.Builder();
			addTestDevices(context, builder);
			log("Load");
			adView.loadAd(builder.build());
		}
		// Returns true whether or not a request was sent.
		return true;
	}

	@Override
	public boolean isLoaded() {
		return loaded;
	}

	@Override
	public  View getView() {
		return adView;
	}

	@Override
	public int getGravity() {
		return -1;
	}
}
