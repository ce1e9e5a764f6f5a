/*
 * Supplies the base URL that request paths are appended to and the FileSource put on each request
 * config.
 */
package ae.evdevio.net.api;

import ae.evdevio.java.utils.FileSource;

public interface ApiProvider {

    String getBaseUrl();

    FileSource getFileSource();
}
