/*
 * Widget for a DateTime value that shows it as formatted text and edits it through a DateEditor
 * that holds a DatePickerView. The date format, minimum date and maximum date are pushed to that
 * picker when it exists and are otherwise ignored. setValue writes either to the picker or to the
 * parent value, always updates the txt_val label, and keeps its own copy. getDate and getValue
 * fall back to that copy when no editor value is available.
 */
package ae.evdevio.usc.widget.keyvalue;

import ae.evdevio.android.framework.utils.DrawableUtils;
import ae.evdevio.android.framework.widget.DatePickerView;
import ae.evdevio.usc.util.DateUtils.MaxDateSettable;
import ae.evdevio.android.framework.widget.keyvalue.editors.DateEditor;
import ae.evdevio.dto.entity.DateTime;
import ae.evdevio.usc.AppResources;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A {@link BaseBlockKeyValueWidget} that presents a date value, edited through a {@link DateEditor}.
 */
public class BlockDateKeyValueWidget extends BaseBlockKeyValueWidget
{
    /**
     * Format used for the label text and passed on to the picker.
     */
    private DateFormat                      dateFormat;
    /**
     * Last value given to setValue; used as the fallback by getDate and getValue.
     */
    private DateTime                        value;
    /**
     * Field initializers run before the constructor body, so this pattern is already set when the
     * constructors below use it.
     */
    private String                          dateFormatPattern = "dd/MM/yyyy";

    public BlockDateKeyValueWidget(Context context)
    {
        super(context);
        // Locale.US fixes the digits and month handling whatever the device locale; the pattern
        // gives day/month/four-digit year.
        setDateFormat(new SimpleDateFormat(dateFormatPattern, Locale.US));
    }

    public BlockDateKeyValueWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setDateFormat(new SimpleDateFormat(dateFormatPattern, Locale.US));
    }

    public BlockDateKeyValueWidget(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setDateFormat(new SimpleDateFormat(dateFormatPattern, Locale.US));
    }

    /**
     * Returns null for a null date; setValue turns a null date into an empty label itself.
     */
    private String formatDate(DateTime date)
    {
        String result = null;
        if (date != null)
        {
            result = dateFormat.format(date.getDate());
        }
        return result;
    }

    @Override
    public final void initViews()
    {
        super.initViews();
        // Adds the date picker icon at the start of the value label.
        DrawableUtils.setStartDrawable((TextView)findChildView(AppResources.ViewIds.txt_val), AppResources.DrawableIds.ic_date_picker);
    }

    @Override
    public final String valueToString(Object value)
    {
        return formatDate((DateTime)value);
    }

    @Override
    public final void updateVisibility()
    {
        // Any exception from the parent update is swallowed, so the icon on date_value is still
        // applied below.
        try
        {
            super.updateVisibility();
        }
        catch (Exception ignored)
        {
        }
        DrawableUtils.setStartDrawable((TextView)findChildView(AppResources.ViewIds.date_value), AppResources.DrawableIds.ic_date_picker);
    }

    /**
     * Reads from the DateEditor when one is active, sets the hour and minute to 0 and the second
     * to 1, and leaves the other calendar fields as they were; without a DateEditor it returns the
     * value kept by setValue.
     */
    public DateTime getDate()
    {
        View editView = getEditView();
        if (editView != null && editView instanceof DateEditor)
        {
            DateEditor dateEditor = (DateEditor)editView;
            Date       dateValue  = dateEditor.getDate();
            if (dateValue == null) return null;
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateValue);
            cal.set(Calendar.HOUR, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 1);
            return DateTime.from(cal.getTime());
        }
        else return value;
    }

    /**
     * Finds fw_picker only inside a DateEditor; returns null otherwise, so the picker setters
     * below do nothing until such an editor exists.
     */
    public DatePickerView getDatePickerView()
    {
        DatePickerView result  = null;
        View           editor  = getEditView();
        if (editor instanceof DateEditor)
        {
            View pv = editor.findViewById(AppResources.ViewIds.fw_picker);
            if (pv != null && pv instanceof DatePickerView)
            {
                result = (DatePickerView) pv;
            }
        }
        return result;
    }

    /**
     * Returns the default editor layout id
     *
     * @return R.layout. {@link AppResources.LayoutIds#block_kv_editor_date}
     */
    @Override
    public int getDefaultEditorLayoutId()
    {
        return AppResources.LayoutIds.block_kv_editor_date;
    }

    /**
     * Returns the current value as a {@link DateTime}, falling back to the last value set.
     *
     * @return The DATE value as a {@link DateTime}, or null if it could not be read
     */
    @Override
    public DateTime getValue()
    {
        // Uses the kept value when the parent returns null; any exception, such as a failed cast,
        // yields null.
        try
        {
            DateTime current = (DateTime) super.getValue();
            return current == null ? value : current;
        }
        catch (Exception ignored)
        {
            return null;
        }
    }

    /**
     * Sets the date format to use for this field
     *
     * @param format The date format to use
     */
    public void setDateFormat(DateFormat format)
    {
        this.dateFormat = format;
        // The format is always stored for labels and reaches the picker only if it already exists.
        DatePickerView pickerView = getDatePickerView();
        if (pickerView != null) pickerView.setDateFormat(format);
    }

    public void setMaxDate(Date maxDate)
    {
        DatePickerView pickerView = getDatePickerView();
        // The maximum date is applied only when the picker also implements MaxDateSettable.
        if (pickerView != null && pickerView instanceof MaxDateSettable)
        {
            ((MaxDateSettable) pickerView).setMaxDate(maxDate);
        }
    }

    /**
     * Sets the minimum date that can be selected
     *
     * @param date The minimum date that could be selected
     */
    public void setMinDate(Date date)
    {
        DatePickerView pickerView = getDatePickerView();
        if (pickerView != null)
        {
            pickerView.setMinDate(date);
        }
    }

    /**
     * Sets the value to be selected in the date picker editor and shown in the label
     *
     * @param newValue The value to set as the date widget value
     */
    public void setValue(DateTime newValue)
    {
        // With a DateEditor, the date goes straight to the picker and super.setValue is skipped;
        // otherwise the parent stores it. The label is updated in both cases.
        if (newValue != null)
        {
            View editView = getEditView();
            if (editView instanceof DateEditor)
            {
                DatePickerView picker = (DatePickerView) findChildView(AppResources.ViewIds.fw_picker);
                if (picker != null)
                {
                    picker.setDate(newValue.getDate());
                }
            }
            else
            {
                super.setValue(newValue);
            }
            setChildText(AppResources.ViewIds.txt_val, formatDate(newValue));
        }
        else
        {
            // A null value clears the picker if present, clears the parent value and blanks the
            // label.
            DatePickerView picker = (DatePickerView) findChildView(AppResources.ViewIds.fw_picker);
            if (picker != null)
            {
                picker.setDate(null);
            }
            super.setValue(newValue);
            setChildText(AppResources.ViewIds.txt_val, "");
        }
        // Kept in every case so getDate and getValue can fall back to it.
        value = newValue;
    }

    @Override
    public void setValue(Object value)
    {
        // Lets callers that use the base type reach the DateTime overload; other types throw
        // ClassCastException.
        setValue((DateTime)value);
    }
}
