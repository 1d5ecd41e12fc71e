/*
 * Static map from names to serializers, with a gzip-wrapped Gson serializer as the default. get
 * returns the default for unregistered names, and registering an existing name replaces its
 * serializer.
 */
package unnamed;

import java.util.HashMap;

/**
 * Registry of Serializer
 */
public final class SerializerRegistry {

    /**
     * This shared instance is also what each new HttpSrmiClient starts with.
     */
    private static final StreamSerializer defaultSerializer = new GzipGsonConverter(new StreamGsonCodec());
    private static final HashMap<String, StreamSerializer> serializers = new HashMap<String, StreamSerializer>();

    public static StreamSerializer getDefault() {
        return defaultSerializer;
    }

    public static StreamSerializer get(String name) {
        StreamSerializer serializer = serializers.get(name);
        return serializer == null ? defaultSerializer : serializer;
    }

    public static void register(String name, StreamSerializer serializer) {
        serializers.put(name, serializer);
    }
}
