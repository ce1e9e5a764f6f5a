/*
 * Date editor on a formatted-date layout that, unlike its parent, accepts data as text written
 * straight into the picker and passes its enabled state on to the picker.
 */
package ae.evdevio.android.framework.widget.keyvalue.editors;

import ae.evdevio.android.framework.FrameworkResources.Id;
import ae.evdevio.android.framework.FrameworkResources.Layout;
import ae.evdevio.android.framework.widget.DatePickerView;

import android.content.Context;
import android.util.AttributeSet;

public class DateFormatEditor extends DateEditor{
	public DateFormatEditor(Context context) {
		super(context);
	}

	public DateFormatEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DateFormatEditor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public int getLayoutId() {
		return Layout.fw_kv_widget_editor_formatted_date;
	}

	@Override
	public void setData(CharSequence data) {
		((DatePickerView)findView(Id.fw_picker)).setText(data);
	}

	/**
	 * Both this method and setData cast findView without a null check, so the formatted layout
	 * must contain the picker.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		((DatePickerView)findView(Id.fw_picker)).setEnabled(enabled);
	}
}
