/*
 * Process-wide mutable settings for the broker API. Only paymentPagePath gets a value here, so the
 * config holder, the lookup source and every endpoint field stay null until they are set.
 */
package ae.gov.oblavex.app.brokers.api;

import ae.evdevio.ConfigHolder;
import ae.evdevio.java.utils.FileSource;

/**
 * Configuration settings for the broker API endpoints.
 */
public final class ApiConfig {
    public static ConfigHolder eresConfig;
    public static String paymentPagePath;
    public static FileSource lookupConfig;

    static {
        paymentPagePath = "payment/Payment.aspx";
    }

    /**
     * DefaultEndpoint and TrakheesiEndpoint must be set before ApiUtil initializes, because it
     * fixes base URLs from them at that point.
     */
    public final static class DefaultEndpoint {
        public static String scheme;
        public static String host;
        public static String path;
    }

    public final static class TrakheesiEndpoint {
        public static String scheme;
        public static String host;
        public static String path;
    }

    public final static class RtMobileEndpoint {
        public static String scheme;
        public static String host;
        public static String path;
    }
}
