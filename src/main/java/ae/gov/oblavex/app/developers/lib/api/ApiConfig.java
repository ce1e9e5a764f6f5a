package ae.gov.oblavex.app.developers.lib.api;

import ae.evdevio.ConfigHolder;
import ae.evdevio.java.utils.FileSource;

public final class ApiConfig {
    public static String scheme;
    public static String devHost, rdcHost, appPath, rdcPath;
    public static ConfigHolder eresConfig;

    public static FileSource lookupCache;
}
