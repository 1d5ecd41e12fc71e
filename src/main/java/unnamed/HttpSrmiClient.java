/*
 * Sends SRMI objects to a server by HTTP POST. Each request body is fully serialized into memory,
 * then posted to the base URI with optional Basic authorization and strategy headers. A 200
 * response is deserialized by the same serializer on the same thread, which the per-thread key of
 * RsaAesSerializer relies on. An IOException returned by the server triggers up to two resends.
 * Any other returned throwable, and any non-200 status, is thrown to the caller unchecked.
 */
package unnamed;

import com.dorlavia.srmi.SrmiObject;
import com.dorlavia.srmi.SrmiResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * SrmiInvoker for http/https
 */
public final class HttpSrmiClient extends AbstractSrmiClient {

    protected final URI baseUri;
    protected final int timeoutMillis;
    protected BasicAuthCredentials basicAuth;

    public HttpSrmiClient(URI baseUri, int timeoutMillis) {
        URI theUri;
        // ensure the url ends with /
        if (!baseUri.toString().endsWith("/")) {
            try {
                theUri = new URI(baseUri + "/");
            } catch (URISyntaxException ex) {
                Logger.getLogger(SrmiInvoker.class.getName()).log(Level.SEVERE, null, ex);
                theUri = baseUri;
            }
        } else {
            theUri = baseUri;
        }
        this.baseUri = theUri;
        this.timeoutMillis = timeoutMillis;
        this.serializer = SerializerRegistry.getDefault();
    }

    /**
     * send srmiObjet to server
     */
    private <T> SrmiResult<T> send(final SrmiObject srmiObject, final int retry) {
        Object result;
        try {
            final HttpURLConnection urlConnection = (HttpURLConnection) baseUri.toURL().openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setConnectTimeout(timeoutMillis);
            urlConnection.setReadTimeout(timeoutMillis);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestProperty("Content-type", "charset=utf-8");
            if (basicAuth != null) {
                urlConnection.setRequestProperty("Authorization", basicAuth.getAuthorizationHeader());
            }
            if (this.strategy != null) {
                urlConnection.setRequestProperty("Srmi-Strategy", strategy);
            }
            // Buffering first lets Content-Length be set from the exact byte count before the body
            // is written.
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            serializer.serialize(srmiObject, out);
            urlConnection.setRequestProperty("Content-Length", Integer.toString(out.size()));
            final OutputStream dos = urlConnection.getOutputStream();
            dos.write(out.toByteArray());
            dos.close();
            final int responseCode = urlConnection.getResponseCode();
            if (responseCode == 200) {
                final InputStream inputStream = urlConnection.getInputStream();
                result = serializer.deserialize(inputStream);
                inputStream.close();
                urlConnection.disconnect();
                if (result != null) {
                    if (result instanceof Throwable) {
                        // retry en cas d'IOException
                        if (retry < 2 && result instanceof IOException) {
                            log.info("Retry " + retry + " cause : " + result.toString());
                            return this.send(srmiObject, retry + 1);
                        }
                        throw (Throwable) result;
                    }
                }
            } else {
                String errorMessage = new String(urlConnection.getResponseMessage().getBytes(), "UTF-8");
                throw new IOException("HTTP error code = " + responseCode + " " + errorMessage);
            }
        } catch (final Throwable e) {
            // The throwables thrown inside the try also land here, and they pass through unchanged
            // rather than wrapped.
            throw rethrowUnchecked(e);
        }
        return (SrmiResult<T>) result;
    }

    @Override
    protected final <T> SrmiResult<T> execute(SrmiObject srmiObject) {
        return send(srmiObject, 0);
    }

    @Override
    public final void login(final Credentials credentials) {
        // Null clears Basic auth and then also falls through to super.login(null). That sends an
        // authentication request with a null name and password.
        if (credentials == null) {
            basicAuth = null;
        }
        // Basic credentials only feed the Authorization header. No authentication request is sent
        // and the inherited credentials field is not set.
        if (credentials instanceof BasicAuthCredentials) {
            basicAuth = (BasicAuthCredentials) credentials;
        } else {
            super.login(credentials);
        }
    }

    /**
     * rethrows any throwable, checked or not, without declaring it
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrowUnchecked(final Throwable throwable) throws E {
        // E is inferred as RuntimeException at the call site and the cast is erased, so the
        // original throwable leaves without a throws clause, whether checked or not. The
        // RuntimeException return type only lets callers write throw for flow analysis; the method
        // never returns.
        throw (E) throwable;
    }
}
