/*
 * Base for filter option tiles whose txt_label view is filled from the styled label attribute when
 * attributes are applied, or later through setText. Subclasses supply the layout and add their own
 * attributes by overriding applyAttributes and calling this version first.
 */
package ae.evdevio.android.framework.widget.optionbar;

import ae.evdevio.android.framework.FrameworkResources.Id;
import ae.evdevio.android.framework.FrameworkResources.Styleable;
import ae.evdevio.android.framework.widget.BaseWidget2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public abstract class AbstractFilterOptionTile extends BaseWidget2 {

    public AbstractFilterOptionTile(Context context) {
        super(context);
    }

    public AbstractFilterOptionTile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractFilterOptionTile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        super.applyAttributes(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.AbstractFilterOptionTile);
        String label = typedArray.getString(Styleable.AbstractFilterOptionTile_label);
        setViewText(Id.txt_label, label);
        // The TypedArray is recycled after its last read, because it must not be used after
        // recycle.
        typedArray.recycle();
    }

//-------------------------------------------
// Setters / Getters
//-------------------------------------------

    public void setText(CharSequence text) {
        // Writes to the same txt_label view that the label attribute fills, so a call here
        // replaces the label given in XML.
        setViewText(Id.txt_label, text);
    }
}
