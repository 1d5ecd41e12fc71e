/*
 * Looks up localized strings by key in a named ResourceBundle and returns an empty string when the
 * bundle or the key is missing. A value that begins with "$" is treated as a reference to another
 * key in the same bundle and is resolved recursively. The bundle is fetched through
 * ResourceBundle.getBundle on every lookup.
 */
package unnamed;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Logger;

public class Messages {

    private static Logger LOG = Logger.getLogger(Messages.class.getName());

    public static String getStringOr(String key, String bundle) {
        final String result = lookup(key, bundle);
        // lookup returns null when the bundle or key is missing, and that null becomes an empty
        // string here.
        return (null == result) ? ("") : (result);
    }

    private static ResourceBundle loadBundle(String name) {
        ResourceBundle ret = null;
        try {
            ret = ResourceBundle.getBundle(name);
        } catch (MissingResourceException ex) {
            LOG.config("ResourceBundle not found : " + name);
        }
        return ret;
    }

    private static String lookup(String key, String bundle) {
        ResourceBundle rb = loadBundle(bundle);
        if (null != rb) {
            try {
                // Strip $ at the beginning
                Object obj = rb.getObject(key.startsWith("$") ? key.substring(1) : key);
                if (null != obj) {
                    // A non-String object stored under the key throws ClassCastException here.
                    String value = (String) obj;
                    return value.startsWith("$") ? lookup(value, bundle) : value;
                }
                return "";
            } catch (MissingResourceException ex) {
                // An unresolved "$" reference falls back to its own text, so the caller sees the
                // "$..." key instead of an empty string.
                if (key.startsWith("$")) {
                    return key;
                }
                LOG.config("Key not found (" + bundle + "): " + key);
            }
        }
        return null;
    }

    public static String getStructureString(String key) {
        return getStringOr(key, "structure");
    }

    /**
     * @return the string of the key from the library bundle.
     */
    public static String getString(String key) {
        return getStringOr(key, "android-util");
    }
}
