/*
 * Wraps an AdjustablePercentSeekbar with a text label that shows its value as a percentage. The
 * widget registers itself as the seekbar's listener, so each seekbar change rewrites the label and
 * is passed on to an optional listener of its own. enable and disable switch the seekbar's enabled
 * state, while setEditMode, setValue and getValue delegate to it.
 */
package ae.evdevio.usc.widget;

import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.evdevio.android.framework.widget.Enableable;
import ae.evdevio.usc.AppResources.LayoutIds;
import ae.evdevio.usc.AppResources.ViewIds;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class ContractShareSelectorWidget extends BaseWidget2 implements Enableable, AdjustablePercentSeekbar.ValueChangeListener {

    /**
     * Mirrors the last enable or disable call.
     */
    private boolean enabled;
    private TextView valueLabel;
    private AdjustablePercentSeekbar seekbar;
    private ValueChangeListener listener;

    public interface ValueChangeListener {
        void onValueChanged(ContractShareSelectorWidget slider, int value, boolean fromSlider);
    }

    public ContractShareSelectorWidget(Context context) {
        super(context);
    }

    public ContractShareSelectorWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ContractShareSelectorWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void init() {
        super.init();
        valueLabel = (TextView) findView(ViewIds.txt_value);
        seekbar = (AdjustablePercentSeekbar) findView(ViewIds.sb_percent);
        seekbar.setOnChangeListner(this);
        // The seekbar starts disabled until enable is called.
        seekbar.setEnabled(false);
    }

    @Override
    public final void onValueChanged(AdjustablePercentSeekbar slider, int value, boolean fromSlider) {
        // Reads the value back from the seekbar, which matches the value argument: 25 shows as
        // "25%".
        final String v = String.format(Locale.US, "%d%%", getValue());
        valueLabel.setText(v);
        // The outer listener is optional and receives this widget instead of the seekbar.
        if (listener != null) {
            listener.onValueChanged(this, value, fromSlider);
        }
    }

    @Override
    public final void enable() {
        enabled = true;
        seekbar.setEnabled(true);
    }

    @Override
    public final void disable() {
        enabled = false;
        seekbar.setEnabled(false);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.widget_contract_share;
    }

    public int getValue() {
        return seekbar.getValue();
    }

    public void setEditMode(final boolean b) {
        seekbar.setEditMode(b);
    }

    public void setListner(final ValueChangeListener listener) {
        this.listener = listener;
    }

    public void setValue(final float contractSharePercent) {
        // The cast truncates toward zero, so 33.9 becomes 33; the seekbar throws for results
        // outside 0..100.
        seekbar.setValue((int) contractSharePercent);
    }
}
