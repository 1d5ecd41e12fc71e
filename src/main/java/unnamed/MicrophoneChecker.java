/*
 * Reports whether the device declares a microphone feature, and records a tracker event each time
 * the answer is no.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class MicrophoneChecker {

	private static final String logTag = ErrorLogger.createTag("max-u ", MicrophoneChecker.class);

	public static boolean hasMicrophone(Context context) {
		PackageManager pm = context.getPackageManager();
		boolean rtn = pm.hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
		if (!rtn) {
			TrackerHolder.tracker.trackEvent("FEATURE_MICROPHONE not supported", logTag);
		}
		return rtn;
	}
}
