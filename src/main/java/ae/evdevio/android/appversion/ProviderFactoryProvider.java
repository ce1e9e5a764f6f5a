/*
 * Supplies a ProviderFactory, the type VersionCheckConfig.providerFactory holds and
 * VersionCheckProviderFactory implements.
 */
package ae.evdevio.android.appversion;

import ae.evdevio.remote.client.ProviderFactory;

public interface ProviderFactoryProvider {

    ProviderFactory getProviderFactory();
}
