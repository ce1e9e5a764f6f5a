/*
 * Date picker built on SimpleDatePickerView with its own layout. It stretches one child to fill
 * its parent, puts the ic_date_picker_white drawable at the start of the date text and can show an
 * error on that text.
 */
package ae.evdevio.usc.widget;

import ae.evdevio.android.framework.utils.DrawableUtils;
import ae.evdevio.android.framework.widget.SimpleDatePickerView;
import ae.evdevio.usc.AppResources.DrawableIds;
import ae.evdevio.usc.AppResources.LayoutIds;
import ae.evdevio.usc.AppResources.ViewIds;
import ae.evdevio.usc.util.DateUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DocumentDatePicker extends SimpleDatePickerView implements DateUtils.MaxDateSettable {

    public DocumentDatePicker(
            Context context) {
        super(context);

    }

    public DocumentDatePicker(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);

    }

    public DocumentDatePicker(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void init() {
        super.init();
        // Replacing the layout params makes this child match its parent's width and height.
        findView(ViewIds.x).setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        DrawableUtils.setStartDrawable((TextView) findView(ViewIds.date_value),
                DrawableIds.ic_date_picker_white);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.widget_doc_date_picker;
    }

    /**
     * Passing null clears the error, as TextView.setError does.
     */
    public void setError(CharSequence text) {
        TextView dateView = (TextView) findView(ViewIds.date_value);
        
        // Does nothing when the layout has no date_value view.
        if(dateView != null){
            dateView.setError(text);
        }
    }
}
