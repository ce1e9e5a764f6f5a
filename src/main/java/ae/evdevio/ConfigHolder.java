/*
 * Exposes the HttpClient that callers obtain as their HTTP factory.
 */
package ae.evdevio;

import ae.evdevio.java.utils.HttpClient;

public interface ConfigHolder {
    HttpClient getHttpFactory();
}
