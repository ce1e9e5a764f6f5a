package ae.evdevio.tracking.model;

import ae.evdevio.net.api.ProviderResolver;

/**
 * A provider resolver that an API method names with {@code @TrackerType} to take its base URL from.
 */
public interface TrackerData extends ProviderResolver {
}
