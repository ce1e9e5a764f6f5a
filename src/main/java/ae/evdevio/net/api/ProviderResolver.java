/*
 * Maps a built request path and the call's arguments to the ApiProvider supplying its base URL and
 * file source.
 */
package ae.evdevio.net.api;

public interface ProviderResolver {

    ApiProvider getProvider(String path, Object... args);
}
