package ae.evdevio.net.rest;

import ae.evdevio.tracking.model.TrackerData;

/**
 * Resolves the {@link UrlProvider} of a service path.
 */
public interface UrlProviderFactory extends TrackerData {

    @Override
    UrlProvider getProvider(String path, Object... args);
}
