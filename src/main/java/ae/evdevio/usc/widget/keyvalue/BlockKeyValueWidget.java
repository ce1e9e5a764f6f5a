package ae.evdevio.usc.widget.keyvalue;

import ae.evdevio.usc.AppResources;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Defines a block Key-Value view widget.
 * This class defines 2 modes of rendering:
 * <ul>
 * <li>Edit mode: Where an editor view is defined</li>
 * <li>View mode: Where only the label is defined</li>
 * </ul>
 * Sub-classes determine the default editor layout that will be inflated in both
 * modes. In addition, they also determine the way of converting data into a text
 * label.
 *
 */
public class BlockKeyValueWidget extends BaseBlockKeyValueWidget<CharSequence, CharSequence>
{
    public BlockKeyValueWidget(Context context)
    {
        super(context);
    }

    public BlockKeyValueWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BlockKeyValueWidget(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the default editor layout id
     *
     * @return R.layout. {@link AppResources.LayoutIds#block_kv_editor_default}
     */
    @Override
    public int getDefaultEditorLayoutId()
    {
        return AppResources.LayoutIds.block_kv_editor_default;
    }

    /**
     * Returns the current CharSequence selected in the editor, or the label text if there is none
     *
     * @return The value selected as a {@link CharSequence}
     */
    @Override
    public CharSequence getValue()
    {
        try
        {
            CharSequence current = super.getValue();
            // When the base class has no value, the label text stands in for it.
            return current == null ? getChildText(AppResources.ViewIds.txt_val) : current;
        }
        catch (Exception ignored)
        {
            // The label text read here is discarded. Any exception from the base read yields an
            // empty string rather than null.
            getChildText(AppResources.ViewIds.txt_val);
            return "";
        }
    }

    @Override
    public void setEditError(CharSequence error)
    {
        super.setEditError(error);
    }

    @Override
    public void setError(CharSequence error)
    {
        super.setError(error);
    }
}
