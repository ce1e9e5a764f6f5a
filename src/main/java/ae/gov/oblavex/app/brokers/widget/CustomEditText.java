/*
 * AppCompat edit text whose background is a SlantedHeaderShape drawable, filled with a colour read
 * from the ShapeBg styleable when the view is built. Every constructor calls initBackground after
 * super, so the shape replaces any background set through XML.
 */
package ae.gov.oblavex.app.brokers.widget;

import ae.gov.oblavex.app.brokers.AppStyleables;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * custom class to draw a shape background for the EditText.
 */

public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        super(context);
        initBackground(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBackground(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBackground(context, attrs);
    }

    /**
     * override the background of this View to draw shape background
     * @param context - calling context
     * @param attrs - XML attributes tied to the view
     */
    @SuppressWarnings("deprecation")
    private void initBackground(Context context, AttributeSet attrs) {
        // With null attrs (the one-argument constructor) no XML values are present, so the colour
        // falls back to white.
        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.BrokerStyleables.ShapeBg);
        int textColor = Color.WHITE;
        if(a != null) {
            // Index 0 of ShapeBg holds the fill colour; the array is recycled right after reading
            // because TypedArray instances are pooled.
            textColor = a.getColor(0, Color.WHITE);
            a.recycle();
        }
        // Color.WHITE is -1 as an int, so this branch runs whenever the colour is white, whether
        // defaulted or explicit, and swaps in the platform white resource; API 23 and up uses the
        // theme-aware overload.
        if(textColor == -1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textColor = getResources().getColor(android.R.color.white, context.getTheme());
            } else {
                textColor = getResources().getColor(android.R.color.white);
            }
        }
        ShapeDrawable shapeDrawable = new ShapeDrawable(new SlantedHeaderShape(context, textColor));
        // setBackground exists from API 16; older releases need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(shapeDrawable);
        }else {
            //noinspection deprecation
            setBackgroundDrawable(shapeDrawable);
        }
    }
}
