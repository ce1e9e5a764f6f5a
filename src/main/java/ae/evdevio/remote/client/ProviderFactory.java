package ae.evdevio.remote.client;

import ae.evdevio.tracking.model.TrackerData;

/**
 * Resolves the {@link Provider} of a service path.
 */
public interface ProviderFactory extends TrackerData {

    @Override
    Provider getProvider(String path, Object... args);
}
