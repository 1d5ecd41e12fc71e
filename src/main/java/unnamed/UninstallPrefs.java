/*
 * Keeps a Properties set in an "uninstall" file in the app's files directory and caches it in a
 * static field after the first read or a successful save. It also reads the same kind of data from
 * another package's content provider. Failures are swallowed: reads yield null or an empty set,
 * and a failed save leaves the cache unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class UninstallPrefs 
{
    private static Properties cachedProperties;
    
    public static final String TAG = ErrorLogger.createTag("max-u ", UninstallPrefs.class);
    
    /**
     * Returns 0 when the key is missing or its value is not a valid long, since parseLong throws
     * NumberFormatException in both cases.
     */
    public static long getLongProperty(Properties properties, String key)
    {
        long value = 0;
        try 
        {
            value = Long.parseLong(properties.getProperty(key));
        } 
        catch (NumberFormatException e) 
        {
        }
        return value;
    }
    
    public static File getUninstallFile(Context context) 
    {
        return new File(context.getFilesDir(), "uninstall");
    }
    
    public static Properties readProviderProperties(Context context, String packageName) 
    {
        Properties properties = null;
        try 
        {
            AppConfig.ensureInitialized();
            StringBuilder sb = new StringBuilder();
            sb.append("content://").append(packageName).append(".provider/uninstall");
            AssetFileDescriptor assetFileDescriptor = context.getContentResolver().openAssetFileDescriptor(Uri.parse(sb.toString()), "r");
            properties = loadProperties(assetFileDescriptor.createInputStream());
        } 
        catch (Throwable throwable) 
        {
        }
        // Null when any step failed, for example when the provider cannot be reached.
        return properties;
    }
    
    private static Properties loadProperties(InputStream inputStream) 
    {
        Properties properties = null;
        if (inputStream != null) 
        {
            try 
            {
                // Created before load, so an IOException partway through returns the entries read
                // so far rather than null.
                properties = new Properties();
                properties.load(inputStream);
            } 
            catch (IOException e) 
            {
            } 
            finally
            {
                // The stream is closed whether or not loading succeeded.
                try 
                {
                    inputStream.close();
                } 
                catch (IOException e) 
                {
                    e.printStackTrace();
                }
            }
        }
        return properties;
    }
    
    public static void saveProperties(Context context, Properties properties) 
    {
        FileOutputStream fileOutputStream = null;
        try 
        {
            fileOutputStream = new FileOutputStream(getUninstallFile(context));
            properties.store(fileOutputStream, "");
            // The cache is updated only after the store succeeds.
            cachedProperties = properties;
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        } 
        finally 
        {
            if (fileOutputStream != null) 
            {
                try 
                {
                    fileOutputStream.close();
                } 
                catch (IOException e) 
                {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public static Properties getProperties(Context context) 
    {
        if (cachedProperties == null) 
        {
            Properties properties = null;
            try 
            {
                // A missing file throws FileNotFoundException, an IOException, which leaves
                // properties null so an empty set is cached.
                properties = loadProperties(new FileInputStream(getUninstallFile(context)));
            } 
            catch (IOException e) 
            {
            }
            if (properties == null) 
            {
                properties = new Properties();
            }
            // Cached for the rest of the process; the file is not reread and changes only through
            // saveProperties.
            cachedProperties = properties;
        }
        return cachedProperties;
    }
}
