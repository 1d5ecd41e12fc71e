package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.dorlavia.android.util.infosapps.InfosAppsService;
import com.dorlavia.android.util.infosapps.InfosDef;
import com.dorlavia.android.util.moreapps.App;
import com.dorlavia.android.util.widget.AndroidWorker;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

/**
 * Loads, caches and refreshes the infos apps (list of apps and settings) from
 * the embedded resource, the local file and the remote service.
 */
public class InfosAppsManager
{

	/**
	 * Define an interface that observer to receiving callback notifications
	 */
	public static interface InfosAppsListener
	{
		/**
		 * Called when the apps list is updated.
		 * 
		 * @param previousInfos
		 *            the map contains previous apps
		 * @param latestInfos
		 *            the map contains the updated apps
		 */
		public void onInfosAppsUpdated(Map<String, Object> previousInfos, Map<String, Object> latestInfos);
	}

	/**
	 * Tag shared by every log call in this class.
	 */
	static final String TAG = ErrorLogger.createTag("max-u ", InfosAppsManager.class);

	/**
	 * cache of infos in user file to avoid parsing file for all request
	 */
	private static Map<String, Object> infosApps;

	/**
	 * cache of infos embedded into archive of application to avoid parsing file
	 * & network for all request
	 */
	private static Map<String, Object> embeddedApps;

	/**
	 * Created lazily by runRefreshUninstall and dropped after a timeout, so the next call starts
	 * on a fresh single thread.
	 */
	private static ExecutorService executor;

	/**
	 * Created when the class is first loaded, so it posts to the looper of that thread; listener
	 * callbacks run there.
	 */
	private static final Handler handler = new Handler();

	/**
	 * Guarded by its own monitor. After each successful download the listeners are notified once
	 * and then removed, so they must register again for later updates.
	 */
	static final List<InfosAppsListener> listeners = new ArrayList<InfosAppsListener>();

	/**
	 * flag to know if currently downloading
	 */
	private static boolean downloading = false;

	/**
	 * @param infosDef
	 * @return the parsed Long or <i>defaultValue</i>
	 */
	private static long getLongValue(InfosDef infosDef)
	{
		// Yields -1 when the local cache is not loaded, the key is missing or the text does not
		// parse; for example "86400000" gives 86400000 and "1d" gives -1.
		long defaultValue = -1L;
		if (infosApps != null)
		{
			Object value = infosApps.get(infosDef.toString());
			if (value != null)
			{
				try
				{
					defaultValue = Long.parseLong(value.toString());
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
			}
		}
		return defaultValue;
	}

	/**
	 * @param infosDef
	 * @return the parsed Integer or -1 if an error has occurred
	 */
	private static int getIntValue(InfosDef infosDef)
	{
		// Same rules as getLongValue for an int: -1 when unset or unparsable.
		int defaultValue = -1;
		if (infosApps != null)
		{
			Object value = infosApps.get(infosDef.toString());
			if (value != null)
			{
				try
				{
					defaultValue = Integer.parseInt(value.toString());
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
			}
		}
		return defaultValue;
	}

	/**
	 * True only when the package manager knows the package; other exceptions from the lookup
	 * propagate.
	 */
	private static boolean isInstalled(Context context, String packageName)
	{
		boolean result = false;
		try
		{
			context.getPackageManager().getPackageInfo(packageName, 0);
			result = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		return result;
	}

	/**
	 * Key used for fallbacks in the embedded config store; a key whose text is X becomes
	 * "infosAppsKey.X".
	 */
	private static String buildKey(InfosDef key)
	{
		return "infosAppsKey." + key.toString();
	}

	/**
	 * Add a listener to receive callback when Apps list are refreshed.
	 * 
	 * @param listener
	 *            the listener to add
	 */
	public static void addListener(InfosAppsListener listener)
	{
		synchronized (listeners)
		{
			listeners.add(listener);
		}
	}

	/**
	 * Return the value associated with <b><i>infosDef</i></b>, or
	 * <b>defaultValue</b> if this map contains no mapping for or the value is
	 * null.
	 * 
	 * @param infosDef
	 *            the key whose associated value is to be returned
	 * @param defaultValue
	 *            the default value to be returned in case of no or null
	 *            value.
	 * @return the value to which the specified key is mapped, or
	 *         <b>defaultValue</b> if this map contains no mapping for or
	 *         the value is
	 *         null.
	 */
	public static int getInt(InfosDef infosDef, int defaultValue)
	{
		// Only Integer and String values count. Any other type, or text that does not parse, falls
		// through to the config store and then to defaultValue.
		if (infosApps != null)
		{
			// if key exists in infosApps return it
			Object value = infosApps.get(infosDef.toString());
			if (value != null)
			{
				if (value instanceof Integer)
				{
					return (Integer) value;
				}
				else if (value instanceof String)
				{
					try
					{
						return Integer.valueOf((String) value);
					}
					catch (Throwable t)
					{
						ErrorLogger.info(TAG, t);
					}
				}
			}
		}
		// key does not exist in infos so get it in embeddedConfig
		String result = AppConfig.getStore().getString(buildKey(infosDef));
		// An empty store value counts as unset.
		if (result != null && result.length() > 0)
		{
			try
			{
				return Integer.valueOf(result);
			}
			catch (NumberFormatException e)
			{
				ErrorLogger.info(TAG, e);
			}
		}

		// if not found return the default value
		return defaultValue;
	}

	/**
	 * Only a URL ending in an encoded "utm_medium=" is completed, and the appended text is
	 * percent-encoded to match. For example "...utm_medium%3D" becomes
	 * "...utm_medium%3Dcom.example.app%26utm_content%3Dbanner". A null URL is returned as is.
	 */
	public static String getDownloadUrl(Context context, App app, String utmContent)
	{
		String result = app.downloadUrl;

		if (result != null && result.endsWith("utm_medium%3D"))
		{
			result += context.getPackageName() + "%26utm_content%3D" + utmContent;
		}
		return result;
	}

	/**
	 * Return the value associated with <b><i>infosDef</i></b>, or null if this
	 * map contains no mapping for or the value is null.
	 * 
	 * @param infos
	 *            the current main map
	 * @param infosDef
	 *            the key whose associated value is to be returned
	 * @return the value to which the specified key is mapped, or null if this
	 *         map contains no mapping for or the value is
	 *         null.
	 */
	public static String getString(Map infos, InfosDef infosDef)
	{
		// Non-String values are treated like missing ones and the config store is consulted; the
		// result may be null.
		if (infos != null)
		{
			// if key exists in infosApps return it
			Object value = infos.get(infosDef.toString());
			if (value != null)
			{
				if (value instanceof String)
				{
					return (String) value;
				}
			}
		}
		// key does not exist in infos so get it in embeddedConfig
		return AppConfig.getStore().getString(buildKey(infosDef));
	}

	/**
	 * Return the value associated with <b><i>infosDef</i></b>, or null if this
	 * map contains no mapping for or the value is null.
	 * 
	 * @param infosDef
	 *            the key whose associated value is to be returned
	 * @return the value to which the specified key is mapped, or null if this
	 *         map contains no mapping for or the value is
	 *         null.
	 */
	public static String getString(InfosDef infosDef)
	{
		return getString(infosApps, infosDef);
	}

	/**
	 * Return the boolean value associated with <b><i>infosDef</i></b>, or the
	 * value of the embedded configuration if this map contains no boolean
	 * mapping for it.
	 * 
	 * @param infosDef
	 *            the key whose associated value is to be returned
	 * @return the value to which the specified key is mapped, or the value of
	 *         the embedded configuration.
	 */
	public static boolean getBoolean(InfosDef infosDef)
	{
		// Only a Boolean counts; a string such as "true" in the map is ignored in favour of the
		// config store.
		if (infosApps != null)
		{
			// if key exists in infosApps return it
			Object value = infosApps.get(infosDef.toString());
			if (value instanceof Boolean)
			{
				return (Boolean) value;
			}
		}
		// key does not exist in infos so get it in embeddedConfig
		return AppConfig.getStore().getBoolean(buildKey(infosDef));
	}

	/**
	 * Return a List of apps filtered, if found, from Map of infos that respect
	 * <i>getInt(InfosDef.LIST_APPS_MAX_SIZE)</i> and
	 * <i>isWithAd</i> in argument.
	 * 
	 * @param context
	 *            this argument is used to know if app are installed
	 * @param isWithAd
	 *            value to keep only App With Ads
	 * @return A List of Apps from infos filtered or empty list if none
	 */
	public static List<App> getCachedApps(Context context, boolean isWithShare, boolean isWithAd)
	{
		// Reads only what is already cached and never loads or downloads. An absent or empty local
		// map falls back to the embedded one, which may be null and then gives an empty list.
		Map<String, Object> localMap = null;
		if (infosApps != null && !infosApps.isEmpty())
		{
			localMap = infosApps;
		}
		else
		{
			localMap = embeddedApps;
		}
		return filterApps(context, localMap, isWithShare, isWithAd);
	}

	public static Map<String, Object> getInfosApps()
	{
		return infosApps;
	}

	/**
	 * Return a List of apps from Map of infos that respect
	 * <i>getInt(InfosDef.LIST_APPS_MAX_SIZE)</i> and <i>isWithAd</i> in
	 * argument.
	 * 
	 * @param context
	 *            this argument is used to know if app are installed
	 * @param isWithAd
	 *            value to keep only App With Ads
	 * @return A List of Apps from infos filtered or empty list if none
	 */
	public static List<App> getApps(Context context, boolean isWithShare, boolean isWithAd)
	{
		// Forces AppConfig's class initialisation, which loads the property files, before
		// loadInfos runs.
		AppConfig.getStore();
		// This may perform a network download on the calling thread when nothing is cached
		// locally.
		Map<String, Object> localMap = loadInfos(context);
		return filterApps(context, localMap, isWithShare, isWithAd);
	}

	/**
	 * Return a List of apps filtered, if found, from Map of infos that respect
	 * <i>getInt(InfosDef.LIST_APPS_MAX_SIZE)</i> and
	 * <i>isWithAd</i> in argument.
	 * 
	 * @param context
	 *            this argument is used to know if app are installed
	 * @param map
	 *            a Map of infos
	 * @param isWithAd
	 *            value to keep only App With Ads
	 * @return A List of Apps from infos filtered or empty list if none
	 */
	@SuppressWarnings("unchecked")
	private static List<App> filterApps(Context context, Map<String, Object> map, boolean isWithShare, boolean isWithAd)
	{
		// Never returns null; a missing map or a LIST_APPS value that is not a List yields an
		// empty list.
		List<App> result = new ArrayList<App>();

		if (map != null)
		{
			Object listAppObj = map.get(InfosDef.LIST_APPS.toString());

			if (listAppObj instanceof List<?>)
			{
				int maxSize = getIntValue(InfosDef.LIST_APPS_MAX_SIZE);
				int i = 0;
				// add apps one by one and stop once the max size is reached
				for (App app : (List<App>) listAppObj)
				{
					// if not installed and not recently uninstalled then add
					if (!isRecentlyUninstalled(context, app.packageName))
					{
						// check minimal SDK
						if (DeviceUtils.sdkVersion >= app.minimumAndroidVersion)
						{
							// An app is kept only if it matches a requested flag; one matching
							// both flags is added once.
							if (isWithShare && app.share)
							{
								result.add(app);
								i++;
							}
							else if (isWithAd && app.ad)
							{
								result.add(app);

								i++;
							}
						}
					}

					// The check runs after every listed app, kept or not. A maxSize of -1 or 0
					// therefore ends the loop after the first entry, and with maxSize 3 the result
					// holds at most 3 apps.
					if (i >= maxSize)
					{
						break;
					}
				}
			}
		}

		return result;
	}

	/**
	 * Return whether a package is installed or was recently uninstalled.
	 * 
	 * @param context
	 *            this argument is used to know if app is installed into Device
	 * @param packageName
	 *            the packageName of App
	 * @return true if the app is installed or was uninstalled recently, else
	 *         false.
	 */
	private static boolean isRecentlyUninstalled(Context context, String packageName)
	{
		boolean result = isInstalled(context, packageName);
		if (!result)
		{
			// If not installed now, check the uninstall delay to exclude this
			// app if uninstalled recently.
			long uninstallDelay = getLongValue(InfosDef.UNINSTALL_TIME);
			Properties uninstalledProperties = UninstallPrefs.getProperties(context);

			// A missing or non-positive delay disables the check, so every uninstalled app is
			// shown.
			if (uninstallDelay > 0)
			{
				try
				{
					long uninstallTime = UninstallPrefs.getLongProperty(uninstalledProperties, packageName);

					if (uninstallTime > 0)
					{
						// Example: uninstalled at t=1,000,000 ms with a delay of 86,400,000 ms
						// hides the app until t=87,400,000.
						if (System.currentTimeMillis() < uninstallTime + uninstallDelay)
						{
							result = true;
							logDebug(context.getPackageName() + " -> not show : " + packageName + " because recently uninstalled");
						}
						else
						{
							logDebug(context.getPackageName() + " -> show : " + packageName + " because old uninstalled");
						}
					}
				}
				catch (Throwable t)
				{
					t.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Loads infos by reading file or load and put it into file.
	 * 
	 * @param context
	 *            used to read or write the infos file
	 * @return the loaded infos in file
	 */
	private static synchronized Map<String, Object> loadInfos(Context context)
	{
		// first load embedded infos if found and not already done.
		if (embeddedApps == null)
		{
			embeddedApps = loadEmbeddedInfos();
		}

		// then load local saved infos apps and put them in cache, if exists.
		if (infosApps == null)
		{
			infosApps = readLocalInfos(context);
		}

		boolean refresh = false;
		// if none local apps found then download it.
		if (infosApps == null)
		{
			// With nothing cached this downloads synchronously on the caller's thread. If that
			// fails, infosApps stays null and an empty map is cached below.
			downloadInfos(context);
		}
		else // else if local apps exists then check if next refresh is needed
		{
			// A download in progress suppresses scheduling another one.
			refresh = !downloading;

			// no refresh while a download is running
			if (refresh)
			{
				int refreshTime = 24;
				if (infosApps == null)
				{
					refresh = true;
				}
				else
				{
					// Stored as a Long by downloadInfos; any other type under this key throws
					// ClassCastException.
					Long lastDl = (Long) infosApps.get("last.download");
					if (lastDl != null)
					{
						// A negative value means no usable REFRESH_TIME, so 24 hours (86,400,000
						// ms) is used.
						long nextRefresh = getLongValue(InfosDef.REFRESH_TIME);
						if (nextRefresh < 0)
						{
							nextRefresh = TimeUnit.HOURS.toMillis(refreshTime);
						}

						Log.e(TAG, "RefreshTime: " + nextRefresh);

						// Example: a last download at t=0 with the default period refreshes only
						// once the clock passes 86,400,000.
						if (lastDl + nextRefresh < System.currentTimeMillis())
						{
							refresh = true;
						}
						else
						{
							refresh = false;
						}
					}
					else
					{
						refresh = true;
					}
				}
			}
			if (refresh)
			{
				// Refreshes in the background, so callers get the cached map at once; listeners
				// hear about the new data.
				new AndroidWorker()
				{
					@Override
					protected final Object doInBackground()
					{
						downloadInfos(context);
						return null;
					}

					@Override
					protected final void onFinished()
					{
						// if success
						try
						{
							future.get();
						}
						catch (Exception e)
						{
							ErrorLogger.logError(TAG, e);
						}
					}

				}.execute(new Object[0]);
			}
			else
			{
				logDebug("refresh not needed");
			}
		}

		// Guarantees a non-null return. The empty map is also cached, so later calls take the
		// refresh path instead of the first-download path.
		if (infosApps == null)
		{
			infosApps = new HashMap<String, Object>();
		}

		return infosApps;
	}

	/**
	 * Loads the embedded and local caches on the calling thread, then runs loadInfos in a worker
	 * so any download happens off it. If the worker pool is full, nothing is scheduled.
	 */
	public static void init(final Context context)
	{
		AppConfig.getStore();

		// first load embedded infos if found and not already done.
		if (embeddedApps == null)
		{
			embeddedApps = loadEmbeddedInfos();
		}

		// then load local saved infos apps and put them in cache, if exists.
		if (infosApps == null)
		{
			infosApps = readLocalInfos(context);
		}

		if (AndroidWorker.isPoolNotFull())
		{
			new AndroidWorker()
			{
				@Override
				protected final Object doInBackground()
				{
					loadInfos(context);
					return null;
				}

				@Override
				protected final void onFinished()
				{
					// if success
					try
					{
						future.get();
					}
					catch (Exception e)
					{
						ErrorLogger.logError(TAG, e);
					}
				}

			}.execute(new Object[0]);
		}
		else
		{
			Log.e(TAG, "Can't execute Worker");
		}

	}

	/**
	 * Returns the update time of the local infos, or of the embedded infos if
	 * the local one is not set.
	 */
	private static long getUpdateTime()
	{
		// A non-positive local value falls back to the embedded infos; -1 remains if neither
		// parses.
		long updateTime = getLongValue(InfosDef.UPDATE_TIME);

		if (updateTime <= 0 && embeddedApps != null)
		{
			Object value = embeddedApps.get(InfosDef.UPDATE_TIME.toString());
			if (value != null)
			{
				try
				{
					updateTime = Long.parseLong(value.toString());
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
			}
		}
		return updateTime;
	}

	/**
	 * Copies icons, matched by package name, into new apps that arrived without one. Precondition:
	 * the new map holds a LIST_APPS list; a cached map without one, such as the empty map
	 * that loadInfos keeps when a first download brought nothing, is skipped.
	 */
	private static void injectIcons(Map<String, Object> infos)
	{
		if (infos != null)
		{
			@SuppressWarnings("unchecked")
			List<App> newListApps = (List<App>) infos.get(InfosDef.LIST_APPS.toString());
			for (App newApp : newListApps)
			{
				// check icon if null from local and embedded, if finded
				// re-inject
				if (newApp.icon == null)
				{
					// The previously cached list is searched before the embedded one.
					if (infosApps != null && infosApps.get(InfosDef.LIST_APPS.toString()) != null)
					{
						@SuppressWarnings("unchecked")
						List<App> localListApps = (List<App>) infosApps.get(InfosDef.LIST_APPS.toString());
						for (App localApp : localListApps)
						{
							if (newApp.packageName.equals(localApp.packageName))
							{
								newApp.icon = localApp.icon;
								logDebug("Inject icon from INFOS for " + newApp.packageName);
								break;
							}
						}
					}

					// if icon null after local check in embedded
					if (embeddedApps != null && newApp.icon == null)
					{
						@SuppressWarnings("unchecked")
						List<App> localListApps = (List<App>) embeddedApps.get(InfosDef.LIST_APPS.toString());
						for (App localApp : localListApps)
						{
							if (newApp.packageName.equals(localApp.packageName))
							{
								newApp.icon = localApp.icon;
								logDebug("Inject icon from INFOS_EMBEDDED for " + newApp.packageName);
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Download the Map of infos, save it and notify all listeners.
	 * 
	 * @param context
	 *            the Context to download infos
	 */
	private static void downloadInfos(Context context)
	{
		InfosAppsService infosAppsService = InfosAppsServiceLocator.getService(context.getPackageName());

		// Without a service nothing is downloaded and listeners are not called.
		if (infosAppsService == null)
		{
			logDebug("no infosAppsService");
		}
		else if (!downloading)
		{
			logDebug("download infos apps");
			// Cleared in the finally block whatever the outcome, so a failed call never blocks
			// later downloads.
			downloading = true;
			try
			{
				// Captured before the swap, so listeners receive the previous map, which is null
				// on a first download.
				final Map<String, Object> currentInfos = InfosAppsManager.infosApps;
				Map<String, Object> newInfos;

				// build map containing TrackingPref to send it to server
				// side.
				Map<String, Object> trackingPrefs = new HashMap<String, Object>();

				try
				{
					PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);

					int versionCode = pinfo.versionCode;
					trackingPrefs.put(InfosDef.VERSION_CODE.toString(), versionCode);

				}
				catch (Exception e1)
				{
					ErrorLogger.logWarning(TAG, e1);
				}

				Locale locale = Locale.getDefault();
				if (locale != null)
				{
					trackingPrefs.put(InfosDef.LOCALE.toString(), locale.toString());
				}

				trackingPrefs.put(InfosDef.VERSION.toString(), 3); // current InfosAppsService version
				trackingPrefs.put(InfosDef.CURRENT_APP.toString(), context.getPackageName());
				trackingPrefs.put(InfosDef.ANDROID_VERSION.toString(), DeviceUtils.sdkVersion);
				trackingPrefs.put(InfosDef.MARKET.toString(), MarketLinks.getMarket().name());
				// Sends -1 when neither the local nor the embedded infos carry an update time.
				trackingPrefs.put(InfosDef.UPDATE_TIME.toString(), getUpdateTime());

				// A thrown exception here skips saving and notification; only the finally block
				// runs.
				newInfos = infosAppsService.getInfosAppsAsString(trackingPrefs);

				// inject the previous icons to preserv already loaded.
				injectIcons(newInfos);

				if (newInfos != null)
				{
					// In debug mode only the three app-list keys are taken from the server, so
					// other settings keep their local or embedded values.
					if (AppConfig.isDebug())
					{
						logDebug("debugMode so we just keep list_apps, other value are ignored");
						if (InfosAppsManager.infosApps == null)
						{
							InfosAppsManager.infosApps = new HashMap<String, Object>();
						}
						InfosAppsManager.infosApps.put(InfosDef.LIST_APPS.toString(), newInfos.get(InfosDef.LIST_APPS.toString()));
						InfosAppsManager.infosApps.put(InfosDef.LIST_APPS_MAX_SIZE.toString(),
								newInfos.get(InfosDef.LIST_APPS_MAX_SIZE.toString()));
						InfosAppsManager.infosApps.put(InfosDef.UNINSTALL_TIME.toString(), newInfos.get(InfosDef.UNINSTALL_TIME
								.toString()));
					}
					else
					{
						InfosAppsManager.infosApps = newInfos;
					}

					// Read by loadInfos to schedule the next refresh, and persisted with the map.
					InfosAppsManager.infosApps.put("last.download", System.currentTimeMillis());
					if (InfosAppsManager.infosApps != null)
					{
						logDebug("save infos apps");

						FileOutputStream out = null;
						try
						{
							// Same file name readLocalInfos reads. The file holds gzipped Java
							// serialization, so every value in the map must be Serializable.
							out = context.openFileOutput("infoapps", Context.MODE_PRIVATE);

							GZIPOutputStream gzip = new GZIPOutputStream(out);

							ObjectOutputStream oos = new ObjectOutputStream(gzip);
							oos.writeObject(InfosAppsManager.infosApps);

							// finish() writes the gzip trailer without closing out; the file
							// stream itself is closed in finally.
							gzip.finish();
						}
						catch (Throwable t)
						{
							ErrorLogger.logError(TAG, t);
						}
						finally
						{
							if (out != null)
							{
								try
								{
									out.close();
								}
								catch (IOException e)
								{
									e.printStackTrace();
								}
							}
						}
					}

					final Map<String, Object> latestInfos = InfosAppsManager.infosApps;
					// Listeners run on the handler's thread, and the list is cleared after one
					// round. A listener that throws stops the remaining ones and the clearing.
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								synchronized (listeners)
								{
									for (InfosAppsListener listener : listeners)
									{
										listener.onInfosAppsUpdated(currentInfos, latestInfos);
									}
									listeners.clear();
								}
							}
							catch (Throwable t)
							{
								ErrorLogger.logError(TAG, t);
							}
						}
					});

					// Runs while the downloading flag is still set and blocks this thread for up
					// to 3 seconds.
					runRefreshUninstall(context);
				}
			}
			finally
			{
				downloading = false;
			}
		}
		else
		{
			logDebug("download infos apps -SKIPPED-");
		}
	}

	private static void logDebug(String message)
	{
		if (AppConfig.isDebug())
		{
			Log.d(TAG, message);
		}
	}

	/**
	 * Merges the more recent uninstall times read for each listed app into the
	 * local ones, waiting at most 3 seconds.
	 * 
	 * @param context
	 */
	private static synchronized void runRefreshUninstall(final Context context)
	{
		// Synchronized on the class like loadInfos, so the executor field only changes under that
		// lock.
		if (executor == null)
		{
			executor = Executors.newSingleThreadExecutor();
		}
		Future<?> result = executor.submit(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					logDebug("refresh uninstall");
					if (infosApps != null)
					{
						Object listAppObj = infosApps.get(InfosDef.LIST_APPS.toString());
						if (listAppObj instanceof List<?>)
						{
							@SuppressWarnings("unchecked")
							List<App> listApps = (List<App>) listAppObj;
							// load current prefs to find if a more recent date
							// is found
							Properties properties = UninstallPrefs.getProperties(context);
							boolean newRefresh = false;
							for (App app : listApps)
							{
								// Each listed app may publish its own uninstall times, and for
								// every package the later timestamp wins. For example, local 100
								// and remote 250 keeps 250, while local 300 and remote 250 keeps
								// 300.
								Properties appProperty = UninstallPrefs.readProviderProperties(context, app.packageName);
								if (appProperty != null)
								{
									for (Object packageNameObj : appProperty.keySet())
									{
										String packageName = (String) packageNameObj;
										long currentTime = UninstallPrefs.getLongProperty(properties, packageName);
										long remoteAppTime = UninstallPrefs.getLongProperty(appProperty, packageName);

										if (currentTime < remoteAppTime)
										{
											properties.put(packageName, String.valueOf(remoteAppTime));
											newRefresh = true;
										}
									}
								}
							}

							// Written only when a newer time was found.
							if (newRefresh)
							{
								UninstallPrefs.saveProperties(context, properties);
							}
						}
					}
					logDebug("refresh uninstall - end");
				}
				catch (Throwable t)
				{
					t.printStackTrace();
				}
			}
		});

		try
		{
			// wait 3 seconds max
			result.get(3, TimeUnit.SECONDS);
		}
		catch (Throwable e)
		{
			// On timeout or failure the task is interrupted and the executor shut down; the next
			// call creates a new one.
			result.cancel(true);
			executor.shutdown();
			executor = null;
			logDebug("refresh uninstall - timeout");
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> loadEmbeddedInfos()
	{
		// Null when the class path has no /infoapps resource or it cannot be read; callers treat
		// null as no embedded infos.
		Map<String, Object> map = null;
		InputStream in = null;
		try
		{

			in = InfosAppsManager.class.getResourceAsStream("/infoapps");
			if (in != null)
			{
				logDebug("read embedded infos apps");
				map = (Map<String, Object>) StreamUtils.readGzippedObject(in);
				logDebug(map.toString());
			}
		}
		catch (Throwable e)
		{
			ErrorLogger.logError(TAG, e);
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		return map;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> readLocalInfos(Context context)
	{
		// Null when the private file does not exist or fails to deserialize, which makes loadInfos
		// download a fresh copy.
		Map<String, Object> map = null;

		InputStream in = null;
		try
		{
			if (context.getFileStreamPath("infoapps").exists())
			{
				logDebug("read local infos apps");
				in = context.openFileInput("infoapps");
				map = (Map<String, Object>) StreamUtils.readGzippedObject(in);
			}
		}
		catch (Throwable e)
		{
			ErrorLogger.logError(TAG, e);
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		return map;
	}

}
