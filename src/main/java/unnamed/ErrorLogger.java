package unnamed;

import android.util.Log;

/**
 * Builds log tags and logs throwables under them.
 */
public final class ErrorLogger
{
	/**
	 * @return the prefix followed by the simple name of the class.
	 */
	public static String createTag(String prefix, Class<?> clazz)
	{
		return prefix + clazz.getSimpleName();
	}

	public static void logError(String tag, Throwable t)
	{
		Log.e(tag, String.valueOf(t.getMessage()), t);
	}

	public static void logWarning(String tag, Throwable t)
	{
		Log.w(tag, String.valueOf(t.getMessage()), t);
	}

	public static void info(String tag, Throwable t)
	{
		Log.i(tag, String.valueOf(t.getMessage()), t);
	}

	public static void log(String tag, Throwable t)
	{
		Log.d(tag, String.valueOf(t.getMessage()), t);
	}
}
