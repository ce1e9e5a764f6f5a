/*
 * Tile that shows a value text in txt_val, read from the value attribute of the
 * LabelFilterOptionTile styleable, using the fw_widget_filter_opt_tile_text layout. It hides the
 * inherited label view, so the value takes the label's place.
 */
package ae.evdevio.android.framework.widget.optionbar;

import ae.evdevio.android.framework.FrameworkResources.Id;
import ae.evdevio.android.framework.FrameworkResources.Layout;
import ae.evdevio.android.framework.FrameworkResources.Styleable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

public class TextFilterOptionTile extends AbstractFilterOptionTile {

    public TextFilterOptionTile(Context context) {
        super(context);
    }

    public TextFilterOptionTile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextFilterOptionTile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void applyDefaults() {
        super.applyDefaults();

        // Hides the base class's label, so the tile shows only its value text unless the label is
        // made visible again.
        super.setViewVisibility(Id.txt_label, View.GONE);
    }

    @Override
    public final void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        super.applyAttributes(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.LabelFilterOptionTile);
        String value = typedArray.getString(Styleable.LabelFilterOptionTile_value);
        // A missing value attribute makes getString return null, and that null is passed to
        // setViewText as is.
        setViewText(Id.txt_val, value);
        typedArray.recycle();
    }

    @Override
    public int getLayoutId() {
        return Layout.fw_widget_filter_opt_tile_text;
    }
}
