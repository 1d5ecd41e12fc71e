/*
 * Creates dynamic proxies for service interfaces, whose calls are handled by SrmiProxy with the
 * given invoker. One proxy is cached per interface, so repeated requests return the same instance.
 */
package unnamed;

import com.dorlavia.srmi.SrmiProxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public final class ServiceProxyFactory<I extends Throwable> {

    private final SrmiInvoker invoker;
    private final Map<Class, Object> proxyCache = new HashMap<>();
    private Constructor<I> exceptionConstructor;
    private String errorMessage;


    public ServiceProxyFactory(final SrmiInvoker invoker) {
        this.invoker = invoker;
        try {
            exceptionConstructor = null;
            // The constructor stays null, and this template is passed unchanged to every
            // SrmiProxy.
            errorMessage = "An error has occured during call service : ${0}";
        } catch (final Exception ex1) {
            throw new RuntimeException(ex1);
        }
    }

    public final <T> T createProxy(final Class<T> serviceInterface) {
        T proxy = (T) proxyCache.get(serviceInterface);
        if (proxy == null) {
            // The proxy uses the interface's own class loader and carries its fully qualified
            // name.
            proxy = (T) Proxy.newProxyInstance(serviceInterface.getClassLoader(), new Class[]{serviceInterface}, new SrmiProxy(serviceInterface.getName(), invoker, (Constructor) exceptionConstructor, errorMessage));
            proxyCache.put(serviceInterface, proxy);
        }
        return proxy;
    }
}
