package unnamed;

/**
 * Gives access to the application configuration loaded from the embedded
 * properties files.
 */
public final class AppConfig
{
	private static final PropertyStore utilStore = new PropertyStore().load("/util-config.properties");

    private static final PropertyStore store = PropertyStore.getInstance().loadOnce("/config.properties");

	private static Boolean debugFlag;

	public static PropertyStore getStore()
	{
		return store;
	}
	
	public static PropertyStore getUtilStore()
	{
		return utilStore;
	}	

	/**
	 * @return true if debug is set to true into config.properties file.
	 */
	public static boolean isDebug()
	{
		// Read once and cached, so later changes to the store do not affect an already-set flag.
		if (debugFlag == null)
		{
			debugFlag = store.getBoolean("debug");
		}
		return debugFlag;
	}

	/**
	 * @return true if debug is set to true into config.properties file.
	 */
	public static boolean isDebugEnabled()
	{
		return isDebug();
	}

	/**
	 * Loads config.properties, if it is not loaded yet.
	 */
	public static void ensureInitialized()
	{
		store.loadOnce("/config.properties");
	}

	/**
	 * @return true if log is set to true into config.properties file.
	 */
	public static boolean isLogEnabled()
	{
		return store.getBoolean("log");
	}

	/**
	 * @return true if log.campaign is set to true into config.properties file.
	 */
	public static boolean isCampaignLogEnabled()
	{
		return store.getBoolean("log.campaign");
	}

	/**
	 * @return true if strict is set to true into config.properties file.
	 */
	public static boolean isStrict()
	{
		return store.getBoolean("strict");
	}

	/**
	 * @return true if test.mode is set to true into config.properties file.
	 */
	public static boolean isTestMode()
	{
		return store.getBoolean("test.mode");
	}
}
