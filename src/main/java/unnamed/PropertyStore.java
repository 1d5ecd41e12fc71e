/*
 * Process-wide holder of one Properties object filled from classpath resources, with getters that
 * trim values and convert types. Each load adds keys and overrides keys from earlier loads.
 * loadedSources records every path that loaded successfully, so loadOnce can skip repeats. A
 * missing key logs a warning and reads as an empty string.
 */
package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Gives access to the value of properties.
 */
public class PropertyStore {
    private static final Logger LOG = Logger.getLogger(PropertyStore.class.getName());
    private static final PropertyStore INSTANCE = new PropertyStore();
    private final ArrayList<String> loadedSources = new ArrayList<>();
    public final Properties properties = new Properties();

    public static PropertyStore getInstance() {
        return INSTANCE;
    }

    public final PropertyStore load(String propsPath) {
        InputStream propsStream = null;
        try {
            // A path is resolved relative to this class's package unless it starts with "/".
            propsStream = PropertyStore.class.getResourceAsStream(propsPath);
            if (null != propsStream) {
                properties.load(propsStream);
                // The path is recorded only after a successful load, so a path that failed can be
                // retried through loadOnce.
                loadedSources.add(propsPath);
            } else {
                LOG.log(Level.SEVERE, propsPath + " not found");
            }
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, propsPath + " not found", ex);
        } finally {
            try {
                if (propsStream != null) {
                    propsStream.close();
                }
            } catch (Exception ex) {
                LOG.log(Level.SEVERE, propsPath + " not found", ex);
            }
        }
        return this;
    }

    public final PropertyStore loadOnce(String propsPath) {
        if (!loadedSources.contains(propsPath)) {
            load(propsPath);
        }
        return this;
    }

    /**
     * Example: a stored value " 42 " is returned as "42".
     */
    public final String getString(String key) {
        String prop = properties.getProperty(key);
        if (null == prop) {
            LOG.warning(key + " not found in " + loadedSources);
            return "";
        }
        return prop.trim();
    }

    public final boolean getBoolean(String key) {
        // A missing key gives false; only "true", in any letter case, gives true.
        return Boolean.valueOf(getString(key));
    }

    public final Integer getInteger(String key) {
        // A missing key or any non-numeric value makes parseInt throw NumberFormatException.
        return Integer.parseInt(getString(key));
    }

    public final boolean hasKey(String key) {
        // Unlike getString, this neither logs nor trims, and a null key returns false.
        return (null != key) && (null != properties.getProperty(key));
    }
}
