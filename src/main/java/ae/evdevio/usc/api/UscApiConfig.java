package ae.evdevio.usc.api;

import ae.evdevio.ConfigHolder;

/**
 * Where the contracts (usc) and Trakheesi services are, set by the app at its start and read by {@link ApiUtil}.
 */
public final class UscApiConfig {

    public static String contractsScheme;
    public static String contractsHost;
    public static String contractsPath;

    public static String trakheesiScheme;
    public static String trakheesiHost;
    public static String trakheesiPath;

    /** the app, whose http client the services call through */
    public static ConfigHolder app;

    private UscApiConfig() {
    }
}
