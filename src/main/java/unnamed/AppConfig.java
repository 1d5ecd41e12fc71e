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
}
