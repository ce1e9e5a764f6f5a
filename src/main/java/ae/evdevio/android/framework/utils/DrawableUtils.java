/*
 * Turns integer resource codes into compound drawables for a TextView. A code of 0 clears a slot,
 * -1 keeps the drawable already there, and any other value loads that resource. setStartDrawable
 * chooses the left or right slot by locale, then calls setCompoundDrawables, which reads the
 * view's current drawables first.
 */
package ae.evdevio.android.framework.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatDrawableManager;
import android.widget.TextView;

import ae.evdevio.android.framework.BaseApplication;

/**
 * Utility class for setting compound drawables on a TextView.
 */

public final class DrawableUtils {
    /**
     * Lint flags AppCompatDrawableManager as restricted to the support library; the annotation
     * silences that warning.
     */
    @SuppressLint("RestrictedApi")
    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatDrawableManager.get().getDrawable(context, resId);
    }

    /**
     * currentIndex follows getCompoundDrawables order: 0 left, 1 top, 2 right, 3 bottom.
     */
    private static Drawable resolveDrawable(Context context, int resId,
                                            Drawable[] currentDrawables, int currentIndex) {

        if (resId == 0) {
            return null;
        } else if (resId == -1) {
            return currentDrawables[currentIndex];
        } else {
            return getDrawable(context, resId);
        }
    }

    public static void setStartDrawable(TextView view, int startRes) {
        // In Arabic the start edge is the right, so startRes goes to the right slot; passing 0
        // clears the other slots.
        if (BaseApplication.isArabicLocale()) {
            setCompoundDrawables(view, 0, 0, startRes, 0);
        } else {
            setCompoundDrawables(view, startRes, 0, 0, 0);
        }
    }

    public static void setCompoundDrawables(TextView view,
                                            int drawableLeft,
                                            int drawableTop,
                                            int drawableRight,
                                            int drawableBottom) {

        // A null view is ignored rather than failing.
        if (view == null) return;

        Drawable[] currentValues = view.getCompoundDrawables();
        Context context = view.getContext();


        Drawable left = resolveDrawable(context, drawableLeft, currentValues, 0);
        Drawable top = resolveDrawable(context, drawableTop, currentValues, 1);
        Drawable right = resolveDrawable(context, drawableRight, currentValues, 2);
        // the bottom drawable is always cleared
        Drawable bottom = resolveDrawable(context, 0, currentValues, 3);

        // Intrinsic bounds size each drawable to its own width and height.
        view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

}
