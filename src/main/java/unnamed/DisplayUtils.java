package unnamed;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public final class DisplayUtils {

	/**
	 * Looked up once and reused for every later call, whatever context is passed.
	 */
	private static Display display = null;

	/**
	 * @return the display rotation (Surface.ROTATION_0, 90, 180 or 270), or -1 on failure
	 */
	public static int getRotation(Context context) {
		try {
			if( display == null ) {
				display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			}
			return display.getOrientation();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Turns device x and y into screen axes, leaving z unchanged. Example: at ROTATION_90, (1, 2,
	 * 9.8) becomes (-2, 1, 9.8). An unknown rotation such as -1 copies the values as is.
	 */
	public static void remapSensorValues(int screenRotation, float[] src, float[] dst) {
		switch (screenRotation) {
			case Surface.ROTATION_0:
			default:
				dst[0] = src[0];
				dst[1] = src[1];
				dst[2] = src[2];
				break;
			case Surface.ROTATION_90:
				dst[0] = -src[1];
				dst[1] = src[0];
				dst[2] = src[2];
				break;
			case Surface.ROTATION_180:
				dst[0] = -src[0];
				dst[1] = -src[1];
				dst[2] = src[2];
				break;
			case Surface.ROTATION_270:
				dst[0] = src[1];
				dst[1] = -src[0];
				dst[2] = src[2];
				break;
		}
	}

	/**
	 * @return true: the banners (smart banners) take the width of the screen, so they change with
	 * the orientation.
	 */
	public static boolean isBannerAdaptive(Activity activity) {
		return true;
	}

	/**
	 * @return true when the user has turned the automatic rotation of the device off.
	 */
	public static boolean isOrientationLocked(Activity activity) {
		return Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1) == 0;
	}

	/**
	 * @return true when the activity follows the rotation of the device.
	 */
	public static boolean canRotate(Activity activity) {
		return ResourceUtils.isAutoRotate(activity);
	}
}
