/*
 * Holds the static endpoint parts, HTTP config and lookup cache that ApiUtil reads to build its
 * services.
 */
package ae.gov.oblavex.app.developers.lib.api;

import ae.evdevio.ConfigHolder;
import ae.evdevio.java.utils.FileSource;

public class ApiConfig {
    public static String scheme;
    public static String host, alternateHost, path, rdcPath;
    public static ConfigHolder eresConfig;

    public static FileSource lookupCache;
}
