/*
 * Resolves resource ids by name through reflection on generated R classes, caching each lookup,
 * and answers device questions about rotation, orientation, screen power and keyguard.
 * getDrawableId and getAnimId pass a resource type to getResourceId, which may redirect the
 * package name before findResourceId reads the static field from packageName.R$type. Failed
 * lookups are cached as null and returned as -1, so a missing name goes through reflection only
 * once.
 */
package unnamed;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ResourceUtils {

	private final static HashMap<String, Integer> resourceIdCache = new HashMap<>();
	private static final String tag = ErrorLogger.createTag("max-u ", ResourceUtils.class);

	public static int getDrawableId(Context context, String name) {
		return getResourceId(context, "drawable", name);
	}

	/**
	 * get resource
	 *
	 * @param context context
	 * @param type    type of ressource
	 * @param name    name of ressource
	 * @return return resource id
	 */
	private static int getResourceId(Context context, String type, String name) {

		String packageName = context.getPackageName();

		// Packages under com.dorlavia without the ".free" suffix look up resources in the ".free"
		// package's R class.
		if (packageName.startsWith("com.dorlavia") && !packageName.endsWith(".free")) {
			packageName = packageName + ".free";
		}

		return findResourceId(packageName, type, name);
	}

	private static int findResourceId(String packageName, String type, String name) {
		String className = packageName + ".R$" + type;
		// The key joins class name and field name without a separator, for example "x.R$drawable"
		// plus "icon".
		String cacheKey = className + name;
		Integer id;
		// containsKey tells a cached failure, stored as null, apart from a name that has not been
		// looked up yet.
		if (resourceIdCache.containsKey(cacheKey)) {
			id = resourceIdCache.get(cacheKey);
		} else {
			Field field = null;
			Class<?> clazz;
			try {
				clazz = Class.forName(className);
				field = clazz.getDeclaredField(name);
				// R fields are static, so the receiver is null, and get() boxes the int into an
				// Integer.
				id = (Integer) field.get(null);
			} catch (NoSuchFieldException e) {
				ErrorLogger.logWarning(tag, e);
				id = null;
			} catch (ClassNotFoundException e) {
				ErrorLogger.logWarning(tag, e);
				id = null;
			} catch (Exception e) {
				ErrorLogger.logError(tag, e);
				id = null;

			}
			resourceIdCache.put(cacheKey, id);
		}

		// -1 is the failure value for a missing class or field and for any other reflection error.
		return id == null ? -1 : id;
	}

	public static boolean isAutoRotate(Activity activity) {
		// Stays true when the activity info cannot be found.
		boolean isAutoRotate = true;
		try {
			ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
			// Only the sensor and unspecified orientations count as auto-rotating; any other declared
			// value returns false. A failed lookup keeps true.
			if (info.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR && info.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
				isAutoRotate = false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			ErrorLogger.logError(tag, e);
		}
		return isAutoRotate;
	}

	public static boolean isPortrait(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// With no window manager or no display, portrait is assumed; a square display does not
		// pass the width-less-than-height test, so it counts as landscape.
		if (windowManager == null) {
			return true;
		}
		Display d = windowManager.getDefaultDisplay();
		return d == null || d.getWidth() < d.getHeight();
	}

	public static int getAnimId(Context context, String name) {
		return getResourceId(context, "anim", name);
	}

	public static boolean isScreenOn(Context context) {
		return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
	}

	public static boolean isKeyguardLocked(Context context) {
		return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
	}
}
