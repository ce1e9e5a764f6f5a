/*
 * Abstract base for the block key-value widgets: it reads two custom attributes from the
 * AbstractBlockKeyValueWidget styleable and uses them later in the widget's life. readAttributes
 * stores an editor maximum length, which updateVisibility turns into an InputFilter.LengthFilter
 * on the edit view when that view is a TextView. readLayoutAttributes stores an orientation, which
 * getLayoutId uses to choose between a horizontal and a vertical block layout. setRequired also
 * refreshes the required indicator, so a change to the flag shows on screen at once.
 */
package ae.evdevio.usc.widget.keyvalue;

import ae.evdevio.android.framework.widget.keyvalue.AbstractEditableKeyValueWidget;
import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.util.Requirable;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public abstract class BaseBlockKeyValueWidget<X, Y> extends AbstractEditableKeyValueWidget<X, Y>
    implements Requirable
{
    private int             orientation;
    /**
     * Maximum editor text length; 0, the default, means no filter is added.
     */
    private int             maxLength;

    public BaseBlockKeyValueWidget(Context context)
    {
        super(context);
    }

    public BaseBlockKeyValueWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BaseBlockKeyValueWidget(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void readAttributes(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super.readAttributes(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.StyleableIds.AbstractBlockKeyValueWidget);
        if (ta != null)
        {
            // Read with a default of 0, so a layout without editorMaxLength leaves the editor
            // unrestricted.
            maxLength   = ta.getInt(AppResources.StyleableIds.AbstractBlockKeyValueWidget_editorMaxLength, 0);
            ta.recycle();
        }
    }

    @Override
    public final void readLayoutAttributes(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super.readLayoutAttributes(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.StyleableIds.AbstractBlockKeyValueWidget);
        if (ta != null)
        {
            // Default 1 selects widget_block_keyvalue in getLayoutId; any other value selects the
            // vertical layout.
            orientation = ta.getInt(AppResources.StyleableIds.AbstractBlockKeyValueWidget_editorOrientation, 1);
            ta.recycle();
        }
    }

    @Override
    public void updateVisibility()
    {
        super.updateVisibility();

        // Appends a length filter to the text editor when a max length is configured
        View editView = getEditView();
        // The filter is added only for a positive length and only when the edit view is a
        // TextView; other editor views are left as they are.
        if (maxLength > 0 && editView != null && editView instanceof TextView)
        {
            InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(maxLength);
            TextView textView                     = (TextView)editView;
            InputFilter[] filters                 = textView.getFilters();
            if (filters == null)
            {
                filters = new InputFilter[] { lengthFilter };
            }
            else
            {
                // Existing filters are copied first and the length filter goes last, so filters
                // already on the view stay active; with two filters present, the new array has
                // three and the length filter sits at index 2.
                InputFilter[] newFilters = new InputFilter[filters.length + 1];
                System.arraycopy(filters, 0, newFilters, 0, filters.length);
                newFilters[newFilters.length - 1] = lengthFilter;
                filters = newFilters;
            }
            textView.setFilters(filters);
        }
    }

    @Override
    public int getLayoutId()
    {
        // For example, orientation 1 gives widget_block_keyvalue, and 0 or 2 gives
        // widget_block_keyvalue_vertical.
        return orientation == 1? AppResources.LayoutIds.widget_block_keyvalue: AppResources.LayoutIds.widget_block_keyvalue_vertical;
    }

    @Override
    public void setRequired(boolean required)
    {
        super.setRequired(required);
        // Runs after super stores the flag, so the indicator shows the new state.
        updateRequiredIndicator();
    }
}
