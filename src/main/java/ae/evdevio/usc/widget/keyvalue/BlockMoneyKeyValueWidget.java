/*
 * Widget for a Money value that shows a right-aligned display string and edits it through a
 * BlockMoneyEditor. The widget registers itself as that editor's ResultCallback in
 * updateVisibility. onResult then reports the current value to an optional MoneyChangeListener.
 * getValue falls back to parsing the label text when the parent holds no value, and returns an
 * empty Money if anything fails.
 */
package ae.evdevio.usc.widget.keyvalue;

import ae.evdevio.android.framework.entity.Money;
import ae.evdevio.android.framework.utils.ResultCallback;
import ae.evdevio.android.framework.widget.MoneyWidget;
import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.widget.keyvalue.editor.BlockMoneyEditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class BlockMoneyKeyValueWidget extends BaseBlockKeyValueWidget
    implements ResultCallback, MoneyWidget
{
    /**
     * Optional listener; null means results from the editor are not forwarded.
     */
    private MoneyChangeListener         dataListener;

    public BlockMoneyKeyValueWidget(Context context)
    {
        super(context);
    }

    public BlockMoneyKeyValueWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BlockMoneyKeyValueWidget(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void initViews()
    {
        super.initViews();
        TextView label = (TextView) findChildView(AppResources.ViewIds.txt_val);
        // Amounts are right-aligned in the value label.
        if (label != null) label.setGravity(Gravity.RIGHT);
    }

    @Override
    public final void onResult(Object result)
    {
        // The result object is not used; listeners get the value read freshly through getValue.
        if (dataListener != null)
        {
            dataListener.onMoneyChanged(this, getValue());
        }
    }

    @Override
    public final String valueToString(Object value)
    {
        Money money = (Money)value;
        // A null amount shows as an empty label; otherwise Money formats itself with the context.
        return money == null ? "" : money.asDisplayString(getContext());
    }

    @Override
    public final void updateVisibility()
    {
        super.updateVisibility();
        View view = getEditView();
        // Registration happens after the parent update, so an editor created there also reports to
        // onResult.
        if (view != null && view instanceof BlockMoneyEditor)
        {
            ((BlockMoneyEditor) view).addListener(this);
        }
    }

    @Override
    public int getDefaultEditorLayoutId()
    {
        return AppResources.LayoutIds.block_kv_editor_money;
    }

    @Override
    public Money getValue()
    {
        try
        {
            Money current = (Money) super.getValue();
            // With no stored value, the label text is parsed into a Money.
            if (current == null)
            {
                String value = getChildText(AppResources.ViewIds.txt_val);
                current = new Money(value);
            }
            return current;
        }
        catch (Exception ignored)
        {
            getChildText(AppResources.ViewIds.txt_val);
            return new Money();
        }
    }

    public void setDataListener(MoneyChangeListener listener)
    {
        this.dataListener = listener;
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

    public interface MoneyChangeListener
    {
        void onMoneyChanged(BlockMoneyKeyValueWidget source, Money data);
    }
}
