// Stand-in for the Android support library's v4 ContextCompat: hands on to android.content.Context.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Context helpers of the support library, done by the framework context. */
public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
