package ae.evdevio.android.framework.utils;

import android.content.Context;

/**
 * Simple wrapper holding a context.
 */
public final class ContextHolder {
    /**
     * Set once in the constructor and never replaced.
     */
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
