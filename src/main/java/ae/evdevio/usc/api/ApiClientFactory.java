package ae.evdevio.usc.api;

import ae.evdevio.java.utils.FileSource;
import ae.evdevio.java.utils.HttpClient;
import ae.evdevio.rest.client.BaseClientFactory;
import ae.evdevio.rest.client.UrlProviderFactory;

/**
 * Factory for creating HttpClient.RequestConfig, which is used for api call.
 */
public final class ApiClientFactory extends BaseClientFactory {
    public ApiClientFactory(UrlProviderFactory urlProvider,
                            HttpClient proxyBasedClient) {
        super(urlProvider, proxyBasedClient);
    }

    @Override
    public final HttpClient.RequestConfig createConfig(String name,
                                                       Object key,
                                                       HttpClient baseClient,
                                                       FileSource args) {
        HttpClient.RequestConfig cfg = new HttpClient.RequestConfig();
        cfg.connectTimeout = 30;
        cfg.readTimeout = 100;
        return cfg;
    }
}
