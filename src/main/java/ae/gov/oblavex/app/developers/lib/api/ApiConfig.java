package ae.gov.oblavex.app.developers.lib.api;

import ae.evdevio.ClientConfig;
import ae.evdevio.java.utils.FileSource;

public final class ApiConfig {
    public static String scheme;
    public static String devHost, rdcHost, appPath, rdcPath;
    public static ClientConfig eresConfig;

    public static FileSource lookupCache;
}
