/*
 * Widget for a Boolean value that shows a checkbox and renders the value as a yes or no resource
 * string. setValue updates the parent value and the checkbox together and keeps a fallback copy,
 * which getValue returns when the parent holds null. When editing starts, the widget registers
 * itself on a BlockBooleanEditor and forwards that editor's changes to an outside listener, naming
 * itself as the source.
 */
package ae.evdevio.usc.widget.keyvalue;

import ae.evdevio.android.framework.widget.CheckBox;
import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.widget.keyvalue.editor.BlockBooleanEditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BlockBooleanKeyValueWidget extends BaseBlockKeyValueWidget
        implements BlockBooleanEditor.DataChangeListener
{
    private CheckBox                        checkBox;
    /**
     * Last value passed to setValue; getValue returns it when super.getValue() gives null.
     */
    private Boolean                         fallbackValue;
    /**
     * Outside listener that receives editor changes; null means they are dropped.
     */
    private BlockBooleanEditor.DataChangeListener dataChangeListener;

    public BlockBooleanKeyValueWidget(Context context)
    {
        super(context);
    }

    public BlockBooleanKeyValueWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BlockBooleanKeyValueWidget(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void initViews()
    {
        super.initViews();
        checkBox = (CheckBox) findChildView(AppResources.ViewIds.chk_val);
    }

    @Override
    public final void onDataChanged(View editor, Boolean data)
    {
        // Replaces the editor view with this widget as the source, so listeners see the widget and
        // not its inner editor.
        if (dataChangeListener != null)
        {
            dataChangeListener.onDataChanged(this, data);
        }
    }

    @Override
    public final String valueToString(Object value)
    {
        Boolean boo = (Boolean)value;
        // Expects a non-null Boolean: true maps to fw_yes and false to fw_no.
        return String.valueOf(getResourceString(boo ? AppResources.StringIds.fw_yes : AppResources.StringIds.fw_no));
    }

    @Override
    public final void startEditing()
    {
        super.startEditing();
        View view = getEditView();
        // The listener is set each time editing starts, so a newly inflated editor also reports to
        // onDataChanged.
        if (view != null && view instanceof BlockBooleanEditor)
        {
            ((BlockBooleanEditor) view).setDataChangeListener(this);
        }
    }

    @Override
    public final void updateVisibility()
    {
        super.updateVisibility();
        // Only while editing; Boolean.TRUE.equals treats a null value as unchecked.
        if (editing) checkBox.setChecked(Boolean.TRUE.equals(getValue()));
    }

    @Override
    public int getLayoutId()
    {
        return AppResources.LayoutIds.widget_block_keyvalue_boolean;
    }

    @Override
    public Boolean getValue()
    {
        Boolean current = (Boolean) super.getValue();
        // Falls back to the value kept by setValue when the parent returns null.
        return current == null ? fallbackValue : current;
    }

    /**
     * Sets an outside listener that is notified when the data of the underlying editor changes.
     *
     * @param listener The listener to notify on data changes. Can be null
     */
    public void setDataChangeListener(BlockBooleanEditor.DataChangeListener listener)
    {
        dataChangeListener = listener;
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

    public void setValue(Boolean newValue)
    {
        super.setValue(newValue);
        // Null leaves the box unchecked; the fallback is stored after the parent and checkbox are
        // updated.
        checkBox.setChecked(Boolean.TRUE.equals(newValue));
        fallbackValue = newValue;
    }

    @Override
    public int getDefaultEditorLayoutId()
    {
        return AppResources.LayoutIds.block_kv_editor_boolean;
    }

    @Override
    public void setValue(Object value)
    {
        // Routes calls made through the base type to the Boolean overload, so the checkbox and
        // fallback stay in sync; a non-Boolean argument throws ClassCastException.
        setValue((Boolean)value);
    }
}
