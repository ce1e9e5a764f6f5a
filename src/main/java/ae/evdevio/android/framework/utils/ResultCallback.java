/*
 * Single-method callback that passes a result back as an untyped Object.
 */
package ae.evdevio.android.framework.utils;

public interface ResultCallback {
    void onResult(Object object);
}
