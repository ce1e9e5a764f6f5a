/*
 * Builds dynamic proxies for an interface, routing every call through an InvocationHandler, by
 * default an HttpApiHandler.
 */
package ae.evdevio.net.api;

import ae.evdevio.java.utils.HttpClient;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public final class ApiProxyFactory {

    /**
     * Wraps the resolver and client in a new HttpApiHandler, so each proxy gets its own handler
     * and mockMode flag.
     */
    public static <E> E createProxy(ClassLoader classLoader, Class<?> clazz, ProviderResolver resolver, HttpClient provider) {
        HttpApiHandler handler = new HttpApiHandler(resolver, provider);
        return createProxy(classLoader, clazz, handler);
    }

    public static <E> E createProxy(ClassLoader classLoader, Class<?> clazz, InvocationHandler handler) {
        E proxy = null;
        try {
            // Any failure, such as clazz not being an interface, is swallowed and null is
            // returned.
            proxy = (E) Proxy.newProxyInstance(classLoader, new Class<?>[]{clazz}, handler);
        } catch (Exception e) {}
        return proxy;
    }
}
