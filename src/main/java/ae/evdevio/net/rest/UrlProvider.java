package ae.evdevio.net.rest;

import ae.evdevio.net.api.ApiProvider;

/**
 * The {@link ApiProvider} of the services, as this package names it.
 */
public interface UrlProvider extends ApiProvider {
}
