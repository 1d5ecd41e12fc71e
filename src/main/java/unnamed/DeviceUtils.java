/*
 * Exposes the device SDK level and matches the manufacturer name as a case-insensitive substring.
 */
package unnamed;

public final class DeviceUtils {

	public static final int sdkVersion = android.os.Build.VERSION.SDK_INT;

	public static boolean isManufacturer(String manufacturerExp) {
		return android.os.Build.MANUFACTURER.toUpperCase().contains(manufacturerExp.toUpperCase());
	}
}
