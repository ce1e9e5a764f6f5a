// Stand-in for the Android support library's v7 AppCompatDrawableManager: hands on to Context.getDrawable.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Loads drawables (vectors included) through the framework. */
public final class AppCompatDrawableManager {

    private static final AppCompatDrawableManager INSTANCE = new AppCompatDrawableManager();

    private AppCompatDrawableManager() {
    }

    public static AppCompatDrawableManager get() {
        return INSTANCE;
    }

    public Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
