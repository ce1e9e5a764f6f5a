package ae.evdevio.usc.widget.keyvalue;

import ae.evdevio.usc.AppResources;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A {@link BlockKeyValueWidget} sub-class to be used as a list-item. It basically defines the list-item layout only
 * and points to it in the widget's layout id
 */
public class ListItemKeyValue extends BlockKeyValueWidget
{
    public ListItemKeyValue(Context context)
    {
        super(context);
    }

    public ListItemKeyValue(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ListItemKeyValue(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId()
    {
        // Only the outer layout changes. The editor layout and value handling come from
        // BlockKeyValueWidget.
        return AppResources.LayoutIds.widget_list_keyvalue;
    }
}
