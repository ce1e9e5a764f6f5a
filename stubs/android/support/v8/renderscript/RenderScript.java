// Stand-in for the Android support library's v8 RenderScript: a context for the Java-run intrinsics of this stand-in.
package android.support.v8.renderscript;

import android.content.Context;

/**
 * RenderScript context. The framework's android.renderscript needs its native runtime, which a JVM
 * host lacks, so the scripts of this stand-in run in Java.
 */
public class RenderScript {

    private final Context context;

    private RenderScript(Context context) {
        this.context = context;
    }

    public static RenderScript create(Context context) {
        return new RenderScript(context);
    }

    public Context getApplicationContext() {
        return context.getApplicationContext();
    }

    public void destroy() {
    }
}
