package ae.evdevio.java.utils;

import java.io.File;
import java.io.IOException;

/**
 * The disk cache that an API provider offers for its responses.
 */
public interface FileSource {

    File getCacheDir() throws IOException;

    long getCacheSize();

    int getMaxStale();
}
