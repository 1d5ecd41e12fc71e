/*
 * Requests runtime permissions and routes results to callbacks by request code. requestPermissions
 * first settles what it can locally, reporting audio as denied when there is no microphone and
 * already-granted permissions as granted, and removes those from the caller's list. It then
 * requests the rest, either directly or after a PermissionDialog when the system says a rationale
 * should be shown. The callback is stored under a random code, and the activity's result handler
 * must pass results to handleResult for the callback to be reached.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Permissions {

	static final String tag = ErrorLogger.createTag("max-u ", Permissions.class);
	/**
	 * Entries are only added here, one per request, and none are removed.
	 */
	static final HashMap<Integer, PermissionCallback> callbacks = new HashMap<>();

	public static void handleResult(int requestCode, String permissions[], int[] grantResults) {
		// For an unknown request code the results are still logged, but no callback runs.
		PermissionCallback callback = callbacks.get(requestCode);
		for (int i = 0; i < permissions.length; i++) {
			Log.i(tag, "request permissions result : " + permissions[i] + " -> " + (grantResults[i] == PackageManager.PERMISSION_GRANTED) + " " + callback);
			if (callback != null) {
				callback.onResult(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
			}
		}
	}

	public static void requestPermissions(final Activity activity, final PermissionCallback callback, final List<String> permissions) {
		// The code falls in 0 to 65534, inside the 16 bits that Android allows for request codes;
		// a repeated code replaces the earlier callback.
		final int requestCode = (int) (Math.random() * 0xFFFF);

		// Removing through the iterator is what makes deletion safe while looping; the caller's
		// list is changed in place, so it must be modifiable.
		for (Iterator i = permissions.iterator(); i.hasNext(); ) {
			String permission = (String) i.next();
			if (android.Manifest.permission.RECORD_AUDIO.equals(permission) && !MicrophoneChecker.hasMicrophone(activity)) {
				callback.onResult(permission, false);
				i.remove();
			} else {
				// Denied permissions stay in the list and are requested below.
				switch (activity.checkSelfPermission(permission)) {
					case PackageManager.PERMISSION_DENIED:
						break;
					case PackageManager.PERMISSION_GRANTED:
						callback.onResult(permission, true);
						i.remove();
						break;
				}
			}
		}

		if( !permissions.isEmpty() ) {
			boolean showDescription = false;
			for (String permission : permissions) {
				// A rationale for any single permission is enough to show the dialog for all
				// remaining permissions.
				showDescription |= activity.shouldShowRequestPermissionRationale(permission);
			}
			if (showDescription) {
				DialogUtils.showSafely(new PermissionDialog(activity, permissions) {
					@Override
					public void onConfirm() {
						callbacks.put(requestCode, callback);
						Log.i(tag, "request permissions : " + permissions);
						activity.requestPermissions(permissions.toArray(new String[permissions.size()]), requestCode);
					}
				}.dialog);
			} else {
				callbacks.put(requestCode, callback);
				Log.i(tag, "request permissions : " + permissions);
				activity.requestPermissions(permissions.toArray(new String[permissions.size()]), requestCode);
			}
		}
	}

	public static boolean hasCameraPermission(Context context) {
		int permission = context.checkSelfPermission(android.Manifest.permission.CAMERA);
		return permission == PackageManager.PERMISSION_GRANTED;
	}
}
