// Stand-in for the Android support library's v7 AppCompatSpinner: hands on to android.widget.Spinner.
package android.support.v7.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.Spinner;

/** App compat spinner, a framework Spinner. */
public class AppCompatSpinner extends Spinner {

    /**
     * Unlike the support class, no tinting is applied; each constructor goes straight to the
     * framework Spinner.
     */
    public AppCompatSpinner(Context context) {
        super(context);
    }

    public AppCompatSpinner(Context context, int mode) {
        super(context, mode);
    }

    public AppCompatSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AppCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, 0, mode);
    }

    public AppCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, 0, mode, popupTheme);
    }
}
