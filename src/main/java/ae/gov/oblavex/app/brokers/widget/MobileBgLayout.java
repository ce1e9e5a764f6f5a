/*
 * LinearLayout drawn over a SlantedHeaderShape background whose fill colour comes from the ShapeBg
 * styleable; each constructor applies it right after super, replacing any XML background.
 */
package ae.gov.oblavex.app.brokers.widget;

import ae.gov.oblavex.app.brokers.AppStyleables;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MobileBgLayout extends LinearLayout {

    public MobileBgLayout(Context context) {
        super(context);
        initBackground(context, null);
    }

    public MobileBgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBackground(context, attrs);
    }

    public MobileBgLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBackground(context, attrs);
    }

    @SuppressWarnings("deprecation")
    private void initBackground(Context context, AttributeSet attrs) {
        // Without attrs nothing is read from XML, and the white default stands.
        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.BrokerStyleables.ShapeBg);
        int textColor = Color.WHITE;
        if(a != null) {
            // The colour sits at index 0 of ShapeBg; the TypedArray goes back to the pool once it
            // has been read.
            textColor = a.getColor(0, Color.WHITE);
            a.recycle();
        }
        // White packs to -1, so any white colour, defaulted or declared, becomes the framework
        // white resource, resolved against the theme on API 23 and later.
        if(textColor == -1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textColor = getResources().getColor(android.R.color.white, context.getTheme());
            } else {
                textColor = getResources().getColor(android.R.color.white);
            }
        }
        ShapeDrawable shapeDrawable = new ShapeDrawable(new SlantedHeaderShape(context, textColor));
        // Below API 16 only the deprecated setter is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(shapeDrawable);
        }else {
            setBackgroundDrawable(shapeDrawable);
        }
    }
}
