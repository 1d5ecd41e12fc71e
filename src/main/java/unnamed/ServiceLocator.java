/*
 * Lazily creates the single AppServices by instantiating the class named "zt" through reflection.
 * Any Throwable is logged and DefaultAppServices is used instead, and later calls return the same
 * instance.
 */
package unnamed;

/**
 * Provides access to the {@link AppServices}
 */
public class ServiceLocator 
{
    private static AppServices services;
    
    public static final String TAG = ErrorLogger.createTag("max-u ", ServiceLocator.class);
    
    public static AppServices getServices() 
    {
    	if (services == null)
    	{
    		try
    		{
    			services = (AppServices) Class.forName("zt").newInstance();
    		} 
            catch (Throwable e)
            {
                ErrorLogger.logError(TAG, e);
                services = new DefaultAppServices();
            }
    	}
        return services;
    }
}
