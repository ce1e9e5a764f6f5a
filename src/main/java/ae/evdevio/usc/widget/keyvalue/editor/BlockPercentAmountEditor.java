/*
 * Lets the user enter a commission either as a money amount or as a percent, switched by one
 * button, and keeps both in a single AmountPercentData. Its isPercent flag decides which field is
 * visible, what the button shows and which field getData reads back. Changes in either field
 * arrive through onResult and are forwarded to the optional DataListener. Each mode switch clears
 * both values and reports the new CommissionType.
 */
package ae.evdevio.usc.widget.keyvalue.editor;

import ae.evdevio.android.framework.entity.Money;
import ae.evdevio.android.framework.utils.ResultCallback;
import ae.evdevio.android.framework.widget.PercentEditText;
import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.evdevio.android.framework.widget.keyvalue.AbstractEditableKeyValueWidget;
import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.entity.AmountPercentData;
import ae.evdevio.usc.entity.BrokerParty;
import ae.evdevio.usc.util.NumberUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BlockPercentAmountEditor extends BaseWidget2 implements ResultCallback,
        AbstractEditableKeyValueWidget.DataEditor<AmountPercentData>, View.OnClickListener {
    private AmountPercentData amountPercentData;
    /**
     * The amount field. It is package-private, and onResult compares it by identity to tell its
     * callbacks from those of the percent field.
     */
    BlockMoneyEditor ame;

    private BlockPercentAmountEditor.DataListener listener;

    public BlockPercentAmountEditor(Context context) {
        super(context);
    }

    public BlockPercentAmountEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockPercentAmountEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void initViews() {
        super.initViews();
        setViewClickListener(AppResources.ViewIds.btn_switch, this);
        // Gives amountPercentData a value before either field can call back into getData.
        setData(new AmountPercentData());
        ame = (BlockMoneyEditor) findView(AppResources.ViewIds.edt_amount);
        ame.addListener(this);
        PercentEditText edt_cent = (PercentEditText) findView(AppResources.ViewIds.edt_cent);
        edt_cent.watchers.add(this);
    }

    @Override
    public final void onResult(Object input) {
        // Only the money editor and the percent field register this callback, so any input other
        // than ame is treated as coming from the percent field.
        if (input == ame) {
            if (listener != null) {
                listener.onAmountChanged(this, getData().amount);
            }
        } else {
            if (listener != null) {
                listener.onPercentChanged(this, getData().percent);
            }
        }
    }

    @Override
    public AmountPercentData getData() {
        // Only the visible side is refreshed from its field; the hidden side keeps whatever value
        // the object already holds. The returned object is the one passed to setData, changed in
        // place.
        if (amountPercentData.isPercent) {
            amountPercentData.percent = NumberUtils.parseFloatOrNull(getViewText(AppResources.ViewIds.edt_cent));
        } else {
            amountPercentData.amount = ame.getData();
        }
        return amountPercentData;
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.widget_editor_percent_amount;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.ViewIds.btn_switch) {
            // Both values are cleared so that a number typed in one mode is never read as the
            // other. For example, a tap in amount mode sets isPercent, empties the percent field
            // and shows " % " on the button.
            amountPercentData.percent = null;
            amountPercentData.amount = null;
            amountPercentData.isPercent = !amountPercentData.isPercent;
            if (listener != null) {
                listener.onCommissionTypeChanged(this,
                        amountPercentData.isPercent ? BrokerParty.CommissionType.PERCENT : BrokerParty.CommissionType.AMOUNT);
            }
            updateView();
        }
    }

    @Override
    public void setData(AmountPercentData data) {
        // The object is stored without copying, so later getData calls write into the caller's
        // object.
        amountPercentData = data;
        updateView();
    }

    public void setDataListener(BlockPercentAmountEditor.DataListener dataListener) {
        this.listener = dataListener;
    }

    @Override
    public void setError(CharSequence error) {
    }

    private void updateView() {
        resetView(findView(AppResources.ViewIds.btn_switch));
        // A null amountPercentData leaves both fields as they are.
        if (amountPercentData != null) {
            final String editText;
            if (amountPercentData.isPercent) {
                setViewVisibility(AppResources.ViewIds.edt_cent, View.VISIBLE);
                setViewVisibility(AppResources.ViewIds.edt_amount, View.GONE);
                if (amountPercentData.percent != null) {
                    editText = NumberUtils.formatDecimal(amountPercentData.percent);
                } else editText = "";
                setViewText(AppResources.ViewIds.edt_cent, editText);
                setViewText(AppResources.ViewIds.btn_switch, " % ");

            } else {
                setViewVisibility(AppResources.ViewIds.edt_cent, View.GONE);
                setViewVisibility(AppResources.ViewIds.edt_amount, View.VISIBLE);
                if (amountPercentData.amount != null) {
                    // ame.setData sets text on the money editor, and its watcher reformats the
                    // text and calls back onResult. So restoring an amount also fires
                    // onAmountChanged when a listener is set.
                    ame.setData(amountPercentData.amount);
                } else {
                    setViewText(AppResources.ViewIds.edt_amount, "");
                }
                setViewText(AppResources.ViewIds.btn_switch, getString(AppResources.StringIds.fw_aed));
            }
        }

    }

    public interface DataListener {
        void onAmountChanged(BlockPercentAmountEditor blockPercentAmountEditor, Money amount);

        void onPercentChanged(BlockPercentAmountEditor blockPercentAmountEditor, Float percent);

        void onCommissionTypeChanged(BlockPercentAmountEditor blockPercentAmountEditor, BrokerParty.CommissionType commissionType);
    }
}
