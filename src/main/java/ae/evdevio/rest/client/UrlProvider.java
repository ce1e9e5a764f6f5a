package ae.evdevio.rest.client;

import ae.evdevio.net.api.ApiProvider;

/**
 * The {@link ApiProvider} of the services, as this package names it.
 */
public interface UrlProvider extends ApiProvider {
}
