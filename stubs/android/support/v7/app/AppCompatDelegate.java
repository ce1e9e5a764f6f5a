// Stand-in for the Android support library's v7 AppCompatDelegate: keeps the vector drawable setting.
package android.support.v7.app;

/** App compat settings; the framework loads vector drawables from resources itself. */
public abstract class AppCompatDelegate {

    private static boolean compatVectorFromResourcesEnabled;

    public static void setCompatVectorFromResourcesEnabled(boolean enabled) {
        compatVectorFromResourcesEnabled = enabled;
    }

    public static boolean isCompatVectorFromResourcesEnabled() {
        return compatVectorFromResourcesEnabled;
    }
}
