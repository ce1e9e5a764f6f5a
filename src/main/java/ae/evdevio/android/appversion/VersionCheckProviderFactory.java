/*
 * Returns a provider whose base URL comes from VersionCheckConfig.appContext.
 */
package ae.evdevio.android.appversion;

import ae.evdevio.android.framework.BaseApplication;
import ae.evdevio.remote.client.Provider;
import ae.evdevio.remote.client.ProviderFactory;
import ae.evdevio.java.utils.FileSource;

public final class VersionCheckProviderFactory implements ProviderFactory {

    @Override
    public final Provider getProvider(final String providerId, Object... args) {
        // providerId and args are ignored; each call returns a new provider.
        return new Provider() {
            @Override
            public final String getBaseUrl() {
                // Read at each call rather than cached, so appContext must be set by then; the
                // string resource passes through BaseApplication.atRegistry.
                return BaseApplication.atRegistry(VersionCheckConfig.appContext.getString(AppVersionIds.StringIds.vc_base_url));
            }

            @Override
            public final FileSource getFileSource() {
                // No file source is given.
                return null;
            }
        };
    }
}
