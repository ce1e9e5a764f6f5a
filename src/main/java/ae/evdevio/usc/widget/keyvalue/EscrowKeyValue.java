/*
 * Key-value widget for an EscrowData value that shows its selectedEscrowDisplayName and uses the
 * escrow editor layout. Its typed getter and setter only cast and then delegate to the parent.
 */
package ae.evdevio.usc.widget.keyvalue;

import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.entity.EscrowData;

import android.content.Context;
import android.util.AttributeSet;

public class EscrowKeyValue extends BaseBlockKeyValueWidget
{
    public EscrowKeyValue(Context context)
    {
        super(context);
    }

    public EscrowKeyValue(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public EscrowKeyValue(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final String valueToString(Object value)
    {
        EscrowData data = (EscrowData)value;
        // Null data gives an empty label; otherwise the selected display name is shown as stored.
        return data == null? "": data.selectedEscrowDisplayName;
    }

    @Override
    public int getDefaultEditorLayoutId()
    {
        return AppResources.LayoutIds.block_kv_editor_escrow;
    }

    @Override
    public EscrowData getValue()
    {
        // A value of another type stored in the parent throws ClassCastException here.
        return (EscrowData) super.getValue();
    }

    public void setValue(EscrowData data)
    {
        super.setValue(data);
    }

    @Override
    public void setValue(Object value)
    {
        // Routes calls made through the base type to the EscrowData overload; other types throw
        // ClassCastException.
        setValue((EscrowData)value);
    }
}
