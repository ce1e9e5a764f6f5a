package ae.evdevio.android.framework.utils;

import ae.evdevio.java.utils.HttpClient;

/**
 * Wrapper to hold a single value of type HttpClient.
 */
public final class ValueHolder {
    /**
     * Public and non-final, so any code holding the holder can replace the client.
     */
    public HttpClient value;
}
