/*
 * Lets an argument of a proxied call rewrite the request path before the ApiProvider is chosen.
 */
package ae.evdevio.net.api;

import java.lang.reflect.Method;

public interface PathProcessor {

    String processPath(Method currentMethod, Object[] args, String currentPath);
}
