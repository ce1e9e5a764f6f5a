/*
 * A composite date editor that inflates a date layout and wraps the DatePickerView found under
 * Id.fw_picker. Checkers registered through combine are run by isEmpty against the picker's
 * current date, and the picker's date-set callback calls isEmpty, so each picked date runs every
 * checker. getData returns the picker's text rather than the date, and setError marks the
 * date_value text view and shows the message in a popup below it.
 */
package ae.evdevio.android.framework.widget.keyvalue.editors;

import ae.evdevio.android.framework.FrameworkResources.Id;
import ae.evdevio.android.framework.FrameworkResources.Layout;
import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.evdevio.android.framework.widget.DatePickerView;
import ae.evdevio.android.framework.widget.keyvalue.AbstractEditableKeyValueWidget;
import ae.evdevio.java.utils.Condition;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateEditor extends BaseWidget2 implements AbstractEditableKeyValueWidget.DataEditor<CharSequence>, Condition<Date> {
	public DateEditor(Context context) {
		super(context);
	}

	public DateEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DateEditor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Checkers in registration order; a checker added twice runs twice.
	 */
	private List<Checker<Date>> dateListeners = new ArrayList<Condition.Checker<Date>>();

	@Override
	public final Condition.Checker<Date> combine(final Checker<Date> checker) {
		dateListeners.add(checker);
		return checker;
	}

	public Date getDate() {
		DatePickerView picker = (DatePickerView) findView(Id.fw_picker);
		if (picker != null)
			return picker.getDate();
		return null;
	}

    @Override
	public final void initListeners() {
		super.initListeners();
		((DatePickerView) findView(Id.fw_picker)).setSetCallback(new DatePickerView.DateSetCallback() {
			@Override
			public void onDateSet(Date date) {
				// Called only to run the checkers; the returned flag is discarded.
				isEmpty();
			}
		});
	}

	@Override
	public final boolean isEmpty() {
		// A fresh constraint list is given to the checkers on each call and dropped afterwards.
		ArrayList<Object> constraints = new ArrayList<Object>();
		for (Checker<Date> l : dateListeners) {
			l.test(this, getDate(), constraints);
		}
		// Empty means no date is set, whatever the checkers did; it is also true when the picker
		// is missing.
		return getDate() == null;
	}

	@Override
	public CharSequence getData() {
		DatePickerView picker = (DatePickerView) findView(Id.fw_picker);
		if (picker != null)
			return picker.getText();
        return null;
	}

	@Override
	public int getLayoutId() {
		return Layout.fw_kv_widget_editor_date;
	}

	@Override
	public void setData(CharSequence data) {

	}

	@Override
	public void setError(CharSequence error) {
		TextView view = (TextView) findView(Id.date_value);
		if (view != null) {
			view.setError(error);
			if (error != null) {
				String message = error.toString();
				{
					Context context = getContext();
                    View contentView = LayoutInflater.from(context).inflate(Layout.fw_popup_default, null);

					((TextView) contentView.findViewById(Id.txt_val)).setText(message);

					// Not focusable, so the popup does not take input focus away from the form.
					PopupWindow popupWindow = new PopupWindow(
							contentView,
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT,
							false);
					// A background drawable is set together with outside touchability so that a
					// touch outside the popup can dismiss it.
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setOutsideTouchable(true);

					// The position comes from the value view's visible bounds on screen: x from
					// its right edge and y at its bottom, so the popup appears below the field.
					Rect rect = new Rect();
					view.getGlobalVisibleRect(rect);
					int newPos = rect.right - popupWindow.getWidth();
					popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, newPos, rect.bottom);
				}
			}
		}
	}

	/**
	 * Does nothing when the picker is absent.
	 */
	public void setFormat(SimpleDateFormat format) {
		DatePickerView picker = (DatePickerView) findView(Id.fw_picker);
		if (picker != null)
			picker.setDateFormat(format);
	}
}
