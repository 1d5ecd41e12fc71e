/*
 * Base of the SRMI clients. call wraps a method invocation in an SrmiCall that carries the current
 * session token, and hands it to the subclass's execute. login sends an authentication request and
 * keeps the returned token for later calls. When a call is rejected for an invalid token and
 * credentials are stored, the client logs in again and retries that call once.
 */
package unnamed;

import com.dorlavia.srmi.SrmiCall;
import com.dorlavia.srmi.SrmiCallAuth;
import com.dorlavia.srmi.SrmiObject;
import com.dorlavia.srmi.SrmiResult;
import com.dorlavia.srmi.auth.InvalidTokenException;

import java.util.logging.Logger;

/**
 * abstract class for all SrmiInvoker/Call
 */
public abstract class AbstractSrmiClient implements SrmiInvoker {

    protected Credentials credentials;
    protected String strategy;
    protected StreamSerializer serializer;
    /**
     * Null until a login succeeds, and set back to null whenever a login fails.
     */
    protected String token = null;
    protected final Logger log = Logger.getLogger(getClass().getName());

    protected abstract <T> SrmiResult<T> execute(SrmiObject srmiObject);

    @Override
    public final <T> T call(String className, String methodName, Object... parameterValues) {
        SrmiCall srmiCall;
        SrmiResult<T> result;
        try {
            srmiCall = new SrmiCall(className, methodName, parameterValues);
            srmiCall.token = token;
            result = execute(srmiCall);
        } catch (InvalidTokenException ite) {
            // With no stored credentials there is nothing to log in again with, so the original
            // exception reaches the caller.
            if (credentials == null) {
                throw ite;
            }
            login(credentials);
            // A new call object is built so that it carries the token login has just stored. A
            // second InvalidTokenException is not caught here and reaches the caller.
            srmiCall = new SrmiCall(className, methodName, parameterValues);
            srmiCall.token = token;
            result = execute(srmiCall);
        }
        return result.result;
    }

    /**
     * login the client
     *
     * @param credentials username, password (null for logout the client)
     */
    public void login(final Credentials credentials) {
        // Stored even when null, so a null login also turns off the automatic re-login in call.
        this.credentials = credentials;
        String userName;
        String password;
        if (credentials == null) {
            userName = null;
            password = null;
        } else {
            userName = credentials.getUserName();
            password = credentials.getPassword();
        }

        try {
            SrmiCallAuth srmiCallAuth = new SrmiCallAuth(userName, password);
            SrmiResult<Void> result = execute(srmiCallAuth);
            token = result.token;
        } catch (Throwable t) {
            // on annule le token en cas d'exception
            token = null;
            throw t;
        }
    }

    /**
     * set Strategy to use in server
     */
    public final void setStrategy(final String strategy) {
        this.strategy = strategy;
    }

    /**
     * set the serializer by its name in SerializerRegistry
     *
     * @param serializerName : null for use default serializer
     */
    public final void setSerializerName(final String serializerName) {
        this.serializer = SerializerRegistry.get(serializerName);
    }
}
