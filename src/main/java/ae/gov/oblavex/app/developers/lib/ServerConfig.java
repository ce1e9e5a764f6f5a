/*
 * Default scheme, hosts and server path names, which DeveloperApp.onCreate copies into ApiConfig.
 * Because these are mutable statics, a change takes effect only if it is made before that copy.
 */
package ae.gov.oblavex.app.developers.lib;

public final class ServerConfig
{
    public static String scheme = "https";
    public static String host = "api.registry.example";
    public static String devHost = "staging.registry.example:4000";

    public static String walletServerName = "PropertiesWallet.Mobile.Server";
    public static String siteName = "RDC.Mobile.Site";
}
