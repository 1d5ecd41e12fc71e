/*
 * Lazily creates and caches one remote InfosAppsService proxy. Its URL is the
 * "server.infosapps.url" setting with the package name appended, and the client gets 30000 and
 * "gson-gzip" serialization.
 */
package unnamed;

import com.dorlavia.android.util.infosapps.InfosAppsService;

import java.net.URI;

class InfosAppsServiceLocator
{
	private static InfosAppsService infosAppsService;
	private static HttpSrmiClient httpConnection;

	private static final String TAG = "max-u " + InfosAppsServiceLocator.class.getSimpleName();
	
	protected static InfosAppsService getService(String packageName)
	{
		// If setup throws, the error is logged, null is returned and the next call retries.
		if (infosAppsService == null)
		{
			try
			{
				SerializerRegistry.register("gson-gzip", new GzipGsonConverter(new StreamGsonCodec()));
				httpConnection = new HttpSrmiClient(new URI(AppConfig.getStore().getString("server.infosapps.url") + packageName), 30000);
				httpConnection.setSerializerName("gson-gzip");
				httpConnection.setStrategy("gson-gzip");
				ServiceProxyFactory<RuntimeException> factory = new ServiceProxyFactory<RuntimeException>(httpConnection);
				infosAppsService = factory.createProxy(InfosAppsService.class);
			}
			catch (Throwable t)
			{
				ErrorLogger.logError(TAG, t);
			}
		}

		return infosAppsService;
	}
}
