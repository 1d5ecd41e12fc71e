package unnamed;

import com.dorlavia.android.util.infosapps.InfosAppsService;

import java.net.URI;

class InfosAppsServiceLocator
{
	private static InfosAppsService infosAppsService;
	private static HttpConnection httpConnection;

	private static final String TAG = "max-u " + InfosAppsServiceLocator.class.getSimpleName();
	
	/**
	 * Built once and reused, so the package name only enters the URL on the first call. A failed
	 * build leaves the field null, and the next call retries.
	 */
	protected static InfosAppsService getService(String packageName)
	{
		if (infosAppsService == null)
		{
			try
			{
				ConverterRegistry.register("gson-gzip", new GzipGsonConverter(new StreamGsonCodec()));
				httpConnection = new HttpConnection(new URI("https://infosapps.example/srmi/" + packageName), 30000);
				httpConnection.setContentCoder("gson-gzip");
				httpConnection.setAcceptCoder("gson-gzip");
				ServiceFactory<RuntimeException> factory = new ServiceFactory<RuntimeException>(httpConnection);
				infosAppsService = factory.create(InfosAppsService.class);
			}
			catch (Throwable t)
			{
				ErrorLogger.logError(TAG, t);
			}
		}

		return infosAppsService;
	}
}
