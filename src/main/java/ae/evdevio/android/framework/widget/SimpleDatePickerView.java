/*
 * Reuses DatePickerView and changes only getLayoutId, which supplies the framework's
 * simple_date_picker layout; each of the three constructors just forwards to the matching base
 * constructor.
 */
package ae.evdevio.android.framework.widget;

import ae.evdevio.android.framework.FrameworkResources;

import android.content.Context;
import android.util.AttributeSet;

public class SimpleDatePickerView extends DatePickerView {

    public SimpleDatePickerView(Context context) {
        super(context);
    }

    public SimpleDatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDatePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return FrameworkResources.Layout.simple_date_picker;
    }
}
