/*
 * Builds the base URLs for the services from UscApiConfig scheme, host and path values, and wires
 * the UscService interface to a dynamic proxy whose calls go through ApiClientFactory. Both URL
 * providers are static instances created when the class loads. Each provider factory returns the
 * same provider on every call, whatever name or arguments it gets. Each provider reads the config
 * only once, in its field initializer, so UscApiConfig must be filled in before ApiUtil is first
 * used.
 */
package ae.evdevio.usc.api;

import ae.evdevio.java.utils.FileSource;
import ae.evdevio.net.api.ApiProxyFactory;
import ae.evdevio.rest.client.UrlProvider;
import ae.evdevio.rest.client.UrlProviderFactory;

/**
 * Util functions for usc api.
 */
public final class ApiUtil {
    private static UrlProvider trakheesiProvider = new TrakheesiUrlProvider();
    private static UrlProvider uscProvider = new BaseUrlProvider();

    public static String getBaseUrl() {
        return (UscApiConfig.contractsScheme + "://" + UscApiConfig.contractsHost + "/" +
                UscApiConfig.contractsPath + "/api/");
    }

    /**
     * Creates USC service implementation.
     *
     * @return created USC service.
     */
    public static UscService createService() {
        // The proxy is given USCUrlFact, so every UscService call resolves against the contracts
        // base URL rather than the Trakheesi one.
        return (UscService) ApiProxyFactory.createProxy(UscService.class.getClassLoader(),
                UscService.class,
                new ApiClientFactory(new USCUrlFact(), UscApiConfig.app.getHttpFactory()));
    }

    public static final class TrakheesiUrlProvider implements UrlProvider {
        /**
         * Computed once, when the static trakheesiProvider is created, so later changes to
         * UscApiConfig do not reach it.
         */
        private final String baseUrl = (UscApiConfig.trakheesiScheme + "://" + UscApiConfig.trakheesiHost + "/" +
                UscApiConfig.trakheesiPath + "/api/");

        @Override
        public final String getBaseUrl() {
            return baseUrl;
        }

        @Override
        public final FileSource getFileSource() {
            return null;
        }
    }

    public static final class BaseUrlProvider implements UrlProvider {
        /**
         * Reuses ApiUtil.getBaseUrl, frozen at the moment the static uscProvider is constructed.
         */
        private final String baseUrl = ApiUtil.getBaseUrl();

        @Override
        public final String getBaseUrl() {
            return baseUrl;
        }

        @Override
        public final FileSource getFileSource() {
            return null;
        }
    }

    public static class USCUrlFact implements UrlProviderFactory {
        @Override
        public UrlProvider getProvider(String name, Object... args) {
            return uscProvider;
        }
    }

    public static class TrakheesiUrlFact implements UrlProviderFactory {
        @Override
        public UrlProvider getProvider(String name,
                                       Object... args) {
            return trakheesiProvider;
        }
    }
}
