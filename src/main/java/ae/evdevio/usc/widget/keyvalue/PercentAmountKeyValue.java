/*
 * Widget for an AmountPercentData value that shows either a percentage or a money amount, edited
 * through a BlockPercentAmountEditor. The widget registers itself as that editor's DataListener in
 * updateVisibility. It relays amount, percent and commission type changes to an optional
 * PercentAmountListener, with itself as the source.
 */
package ae.evdevio.usc.widget.keyvalue;

import ae.evdevio.android.framework.entity.Money;
import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.entity.AmountPercentData;
import ae.evdevio.usc.entity.BrokerParty;
import ae.evdevio.usc.util.NumberUtils;
import ae.evdevio.usc.widget.keyvalue.editor.BlockPercentAmountEditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PercentAmountKeyValue extends BaseBlockKeyValueWidget implements BlockPercentAmountEditor.DataListener
{
    /**
     * Optional outside listener; null means editor changes are dropped.
     */
    private PercentAmountListener       dataListener;

    public PercentAmountKeyValue(Context context)
    {
        super(context);
    }

    public PercentAmountKeyValue(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PercentAmountKeyValue(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onAmountChanged(BlockPercentAmountEditor editor, Money amount)
    {
        // Each relay swaps the editor for this widget as the source, so listeners never see the
        // inner editor.
        if (dataListener != null)
        {
            dataListener.onAmountChanged(this, amount);
        }
    }

    @Override
    public final void onCommissionTypeChanged(BlockPercentAmountEditor editor, BrokerParty.CommissionType newType)
    {
        if (dataListener != null)
        {
            dataListener.onCommissionTypeChanged(this, newType);
        }
    }

    @Override
    public final void onPercentChanged(BlockPercentAmountEditor editor, Float percent)
    {
        if (dataListener != null)
        {
            dataListener.onPercentChanged(this, percent);
        }
    }

    @Override
    public final String valueToString(Object value)
    {
        AmountPercentData data = (AmountPercentData)value;
        if (data == null) return "";
        // isPercent chooses the form: a percent of 12.5 shows as the formatted decimal followed by
        // " % ", otherwise the amount's display string is shown, or an empty label when the amount
        // is null.
        if (data.isPercent)
        {
            return NumberUtils.formatDecimal(data.percent) + " % ";
        }
        return data.amount == null? "": data.amount.asDisplayString(getContext());
    }

    @Override
    public final void updateVisibility()
    {
        super.updateVisibility();
        View view = getEditView();
        // Set after the parent update, so an editor created there also reports to this widget.
        if (view != null && view instanceof BlockPercentAmountEditor)
        {
            ((BlockPercentAmountEditor) view).setDataListener(this);
        }
    }

    @Override
    public int getDefaultEditorLayoutId()
    {
        return AppResources.LayoutIds.block_kv_editor_percent_amount;
    }

    public void setDataListener(PercentAmountListener listener)
    {
        this.dataListener = listener;
    }

    /**
     * Receives editor changes relayed by this widget, one method for each kind of change.
     */
    public interface PercentAmountListener
    {
        void onAmountChanged(PercentAmountKeyValue widget, Money amount);
        void onCommissionTypeChanged(PercentAmountKeyValue widget, BrokerParty.CommissionType newType);
        void onPercentChanged(PercentAmountKeyValue widget, Float percent);
    }
}
