/*
 * Wraps a SwitchCompat from the widget_editor_boolean layout as a Boolean data editor: getData
 * reads the switch, setData writes it, and each change of the checked state is forwarded with the
 * new value to an optional DataChangeListener. initViews must run before getData or setData,
 * because both use the switch it looks up.
 */
package ae.evdevio.usc.widget.keyvalue.editor;

import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.evdevio.android.framework.widget.keyvalue.AbstractEditableKeyValueWidget;
import ae.evdevio.usc.AppResources;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

/**
 * Yes / No switch
 */
public class BlockBooleanEditor extends BaseWidget2 implements AbstractEditableKeyValueWidget.DataEditor<Boolean>,
        CompoundButton.OnCheckedChangeListener {
    private SwitchCompat switchView;
    private DataChangeListener dataChangeListener;

    public BlockBooleanEditor(Context context) {
        super(context);
    }

    public BlockBooleanEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockBooleanEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void initViews() {
        super.initViews();
        // The switch is looked up in the inflated layout and given this class as its listener, so
        // both user toggles and setData calls reach onCheckedChanged.
        switchView = (SwitchCompat) findView(AppResources.ViewIds.kv_val_switch);
        switchView.setOnCheckedChangeListener(this);
    }

    @Override
    public Boolean getData() {
        return switchView.isChecked();
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.widget_editor_boolean;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The listener is optional. CompoundButton calls this only when the state really changes,
        // so setData with the current value reports nothing.
        if (dataChangeListener != null) {
            dataChangeListener.onDataChanged(this, isChecked);
        }
    }

    @Override
    public void setData(Boolean data) {
        // A null value leaves the switch as it was rather than unchecking it.
        if (data != null) {
            switchView.setChecked(data);
        }
    }

    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    @Override
    public void setError(CharSequence error) {
    }

    public interface DataChangeListener {
        void onDataChanged(View v, Boolean data);
    }
}
