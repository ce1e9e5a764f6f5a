/*
 * A labelled date field that opens a DatePickerDialog when clicked and shows the chosen date as
 * dd/MM/yy. Year, month and day are held in fields, and hasDate separates "no date" from the
 * placeholder of today. The dialog is given no date-set listener. On a dismissal that the cancel
 * listener has not flagged, the dialog's picker values are copied into the fields, the text is
 * refreshed, and the DateSetCallback gets getDate(). This relies on the cancel callback running
 * before the dismiss callback.
 */
package ae.evdevio.android.framework.widget;

import ae.evdevio.android.framework.FrameworkResources;
import ae.evdevio.android.framework.utils.DialogUtils;
import ae.evdevio.java.utils.TextUtils2;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DatePickerView extends BaseWidget2 {

	private boolean cancelled;
	public boolean maximumToday;
	private int dayOfMonth;
	private int year;
	private int month;
	private int dialogTheme;
	private Date minDate;
	private Date maxDate;
	private DateSetCallback setCallback;
	private boolean hasDate = false;
	/**
	 * Locale.US keeps the digits and separators fixed whatever the device locale.
	 */
	private DateFormat displayFormat = new SimpleDateFormat("dd/MM/yy", Locale.US);

	public DatePickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DatePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DatePickerView(Context context) {
		super(context);
	}

	@Override
	protected void applyAttributes(Context context, AttributeSet attrs, int i) {
		super.applyAttributes(context, attrs, i);
		TypedArray a = context.obtainStyledAttributes(attrs, FrameworkResources.Styleable.DatePickerView);
		dialogTheme = a.getInt(FrameworkResources.Styleable.DatePickerView_dateDialogTheme, 0);
		setMaximumToday(a.getBoolean(FrameworkResources.Styleable.DatePickerView_dateDialogMaxToday, false));
		setLabel(a.getString(FrameworkResources.Styleable.DatePickerView_dateLabel));
		// Sets the shown text only. hasDate stays false, so getDate() still returns null for an
		// XML dateValue.
		setValue(a.getString(FrameworkResources.Styleable.DatePickerView_dateValue));
		boolean hideLabel = a.getBoolean(FrameworkResources.Styleable.DatePickerView_hideLabel, false);
		if (hideLabel) {
			super.setViewVisibility(FrameworkResources.Id.date_label, View.GONE);
		}
		a.recycle();
	}

	protected void showDialog() {
		// Reset on every opening so that an earlier cancel does not suppress this dialog's result.
		cancelled = false;
		Context context = getContext();
		if (context == null) {
			return;
		}
		DatePickerDialog dialog;
		// A theme supplied by the context takes precedence over the dateDialogTheme attribute,
		// which defaults to 0.
		if (context instanceof DialogUtils.ThemeProvider) {
			dialog = new DatePickerDialog(context, ((DialogUtils.ThemeProvider) context).getThemeResId(), null,
					this.year, this.month, this.dayOfMonth);
		} else {
			dialog = new DatePickerDialog(context, dialogTheme, null, this.year, this.month, this.dayOfMonth);
		}
		if (maximumToday) {
			// Caps the picker at the last millisecond of the current day, so today itself stays
			// selectable.
			Calendar c = new GregorianCalendar();
			c.set(Calendar.HOUR_OF_DAY, 23);
			c.set(Calendar.MINUTE, 59);
			c.set(Calendar.SECOND, 59);
			c.set(Calendar.MILLISECOND, 999);
			dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
		}
		if (minDate != null) {
			dialog.getDatePicker().setMinDate(minDate.getTime());
		}
		// Applied after the maximumToday cap, so an explicit maxDate overrides it when both are
		// set.
		if (maxDate != null) {
			dialog.getDatePicker().setMaxDate(maxDate.getTime());
		}

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Any non-cancelled dismissal, such as the positive button, commits the picker's
				// current values.
				if (cancelled) {
					return;
				}
				DatePicker datePicker = ((DatePickerDialog) dialog).getDatePicker();
				if (datePicker == null) {
					return;
				}
				hasDate = true;
				DatePickerView.this.year = datePicker.getYear();
				DatePickerView.this.month = datePicker.getMonth();
				DatePickerView.this.dayOfMonth = datePicker.getDayOfMonth();
				updateText();
				if (getSetCallback() != null) {
					getSetCallback().onDateSet(getDate());
				}
			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancelled = true;
			}
		});
		dialog.show();
	}

	protected void updateText() {
		if (isInEditMode()) {
			return;
		}
		if (hasDate) {
			if (getContext() == null) return;
			DateFormat df = getDisplayFormat();
			Calendar c = Calendar.getInstance();
			// Calendar.getInstance() keeps the current time of day. Only the date fields affect
			// the dd/MM/yy output.
			c.set(year, month, dayOfMonth);
			Date d = c.getTime();
			setText(df.format(d));
		} else {
			setText("");
		}
	}

	public Date getDate() {
		if (!hasDate) {
			return null;
		}
		GregorianCalendar c = new GregorianCalendar();
		// Sets hour and minute to 0, but seconds and milliseconds keep the current clock values.
		// Month is zero-based, as in Calendar.
		c.set(year, month, dayOfMonth, 0, 0);
		return new Date(c.getTimeInMillis());
	}

	protected DateFormat getDisplayFormat() {
		return displayFormat;
	}

	@Override
	protected int getLayoutId() {
		return FrameworkResources.Layout.date_picker;
	}

	public Date getMinDate() {
		return minDate;
	}

	public DateSetCallback getSetCallback() {
		return setCallback;
	}

	public CharSequence getText() {
		return getViewText(FrameworkResources.Id.date_value);
	}

	@Override
	protected void init() {
		// These defaults are set before super.init(), so they are in place by the time the base
		// initialisation runs.
		dialogTheme = 0;
		maximumToday = false;
		super.init();
		Calendar c = Calendar.getInstance();
		setClickable(true);
		setFocusable(true);
		// The fields start at today so that the dialog opens on today, but hasDate is false, so
		// the value text is empty.
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		updateText();
		// In layout preview no click listener is attached, so no dialog can open.
		if (!isInEditMode()) {
			setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					DatePickerView.this.showDialog();
				}
			});
		}
	}

	public void setDate(Date date) {
		boolean success = false;
		// A null date clears the field: hasDate becomes false and the text becomes empty, with the
		// old fields left in place.
		if (date != null) {
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			this.year = c.get(Calendar.YEAR);
			this.month = c.get(Calendar.MONTH);
			this.dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
			success = true;
		}
		this.hasDate = success;
		updateText();
	}

	public void setDateFormat(DateFormat dateFormat) {
		this.displayFormat = dateFormat;
	}

	public void setLabel(String text) {
		setViewText(FrameworkResources.Id.date_label, text);
	}

	public void setMaximumToday(boolean maximumToday) {
		this.maximumToday = maximumToday;
	}

	public void setMinDate(Date minDate) {
		this.minDate = minDate;
	}

	public void setMaxDate(Date maxDate) {
		this.maxDate = maxDate;
	}

	public void setSetCallback(DateSetCallback setCallback) {
		this.setCallback = setCallback;
	}

	public void setText(CharSequence text) {
		// Text that TextUtils2.isBlank reports as blank is stored as an empty string.
		if (text != null && !TextUtils2.isBlank(text.toString(), true)) {
			setValue(text);
		} else {
			setValue("");
		}
	}

	/**
	 * Sets the value text and clears its error
	 * 
	 * @param text
	 */
	protected void setValue(CharSequence text) {
		setViewText(FrameworkResources.Id.date_value, text);
		((TextView) findView(FrameworkResources.Id.date_value)).setError(null);
	}

	public static interface DateSetCallback {
		public void onDateSet(Date d);
	}

}
