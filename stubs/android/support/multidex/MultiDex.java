// Stand-in for the Android support library's MultiDex: nothing to install on a JVM class path.
package android.support.multidex;

import android.content.Context;

/** All classes are on one class path here, so there are no secondary dex files to install. */
public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
