// Stand-in for the Android support library's v4 DrawableCompat: hands on to android.graphics.drawable.Drawable.
package android.support.v4.graphics.drawable;

import android.graphics.drawable.Drawable;

/** Drawable helpers of the support library; framework drawables tint themselves. */
public class DrawableCompat {

    public static Drawable wrap(Drawable drawable) {
        return drawable;
    }

    public static <T extends Drawable> T unwrap(Drawable drawable) {
        @SuppressWarnings("unchecked")
        T t = (T) drawable;
        return t;
    }

    public static void setTint(Drawable drawable, int tint) {
        drawable.setTint(tint);
    }
}
