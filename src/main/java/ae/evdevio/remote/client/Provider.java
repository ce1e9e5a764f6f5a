package ae.evdevio.remote.client;

import ae.evdevio.net.api.ApiProvider;

/**
 * The {@link ApiProvider} of the services, as this package names it.
 */
public interface Provider extends ApiProvider {
}
