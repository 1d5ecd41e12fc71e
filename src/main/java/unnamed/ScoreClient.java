/*
 * Lazily builds the remote ScoreService proxy once, under the class lock, and returns the same
 * proxy afterwards. It configures an HTTP SRMI client with an encrypted, gzipped Gson serializer.
 */
package unnamed;

import com.google.gson.GsonBuilder;
import com.dorlavia.score.ScoreService;
import com.dorlavia.score.Scores;
import com.dorlavia.srmi.strategy.CollectionWrapperAdapterFactory;

import java.net.URI;
import java.net.URISyntaxException;

public class ScoreClient {

    private static HttpSrmiClient httpClient;
    private static ScoreService scoreService;

    public static synchronized ScoreService getScoreService() {
        if (scoreService == null) {
	    PropertyStore.getInstance().loadOnce("/config.properties");
            URI serviceUri;
            try {
                // The two property values are concatenated with no separator to form the service
                // URI.
                serviceUri = new URI(PropertyStore.getInstance().getString("server.score.url") + PropertyStore.getInstance().getString("package.paid"));
            } catch (URISyntaxException ex) {
                throw new IllegalStateException(ex);
            }
            // Registration must come before setSerializerName below, because the registry falls
            // back to the default serializer for unknown names.
            SerializerRegistry.register("score-gson-crypt-gzip", new RsaAesSerializer(new GzipGsonConverter(new StreamGsonCodec() {

                @Override
                protected final void configure(final GsonBuilder gb) {
                    // The Scores adapter is registered before the base configuration is applied.
                    gb.registerTypeAdapterFactory(new CollectionWrapperAdapterFactory(Scores.class));
                    super.configure(gb);
                }
            }), ScoreClient.class.getResourceAsStream("/public.key")));
            // 25000 ms is used for both the connect and the read timeouts.
            httpClient = new HttpSrmiClient(serviceUri, 25000);
            httpClient.setSerializerName("score-gson-crypt-gzip");
            httpClient.setStrategy("gson-crypt-gzip");
            scoreService = new ServiceProxyFactory<RuntimeException>(httpClient).createProxy(ScoreService.class);
        }
        return scoreService;
    }
}
