/*
 * Static settings shared by VersionCheckCall and VersionCheckProviderFactory, read when those run,
 * so they must be assigned first.
 */
package ae.evdevio.android.appversion;

import ae.evdevio.remote.client.ProviderFactory;
import ae.evdevio.android.framework.BaseApplication;
import ae.evdevio.java.utils.HttpClient;

public final class VersionCheckConfig {

    public static HttpClient requestOptions;
    public static ProviderFactory providerFactory;

    /**
     * Package-private, so only code in this package can preset an instance that replaces the
     * proxy.
     */
    static VersionCheckApi apiInstance;
    public static Class<? extends VersionCheckApi> apiClass;

    public static BaseApplication appContext;
}
