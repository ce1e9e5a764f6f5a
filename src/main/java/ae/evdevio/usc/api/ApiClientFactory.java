/*
 * Supplies request settings for calls sent through the parent HTTP API handler. Each call builds a
 * fresh config with a connect timeout of 30 and a read timeout of 100, whatever name, key, client
 * or file source it is given.
 */
package ae.evdevio.usc.api;

import ae.evdevio.java.utils.FileSource;
import ae.evdevio.java.utils.HttpClient;
import ae.evdevio.net.api.HttpApiHandler;
import ae.evdevio.net.api.ProviderResolver;

/**
 * Factory for creating HttpClient.RequestConfig, which is used for api call.
 */
public final class ApiClientFactory extends HttpApiHandler {
    public ApiClientFactory(ProviderResolver urlProvider,
                            HttpClient proxyBasedClient) {
        super(urlProvider, proxyBasedClient);
    }

    @Override
    public final HttpClient.RequestConfig createRequestOptions(String name,
                                                       Object key,
                                                       HttpClient baseClient,
                                                       FileSource args) {
        // A new config is made per call, so one request's settings are never shared with another.
        HttpClient.RequestConfig cfg = new HttpClient.RequestConfig();
        cfg.connectTimeout = 30;
        cfg.readTimeout = 100;
        return cfg;
    }
}
