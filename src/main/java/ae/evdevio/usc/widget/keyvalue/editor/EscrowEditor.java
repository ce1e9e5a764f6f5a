/*
 * Shows the escrowables of an EscrowData as a single-choice list of name rows and records the
 * chosen row back into that same EscrowData. setData rebuilds the rows and re-selects the one
 * whose type and id match the stored selection. A click deselects the previous row, selects the
 * clicked one and copies its id, display name and type into the data, which getData returns as is.
 * Errors appear only as a custom drawable state.
 */
package ae.evdevio.usc.widget.keyvalue.editor;

import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.evdevio.android.framework.widget.keyvalue.AbstractEditableKeyValueWidget;
import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.controllers.Escrowable;
import ae.evdevio.usc.entity.EscrowData;
import ae.evdevio.usc.entity.contract.ContractEscrowee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class EscrowEditor extends BaseWidget2 implements AbstractEditableKeyValueWidget.DataEditor<EscrowData>,
        View.OnClickListener {
    private static final int[] ERROR_STATE_SET = {AppResources.AttrIds.state_editor_error};
    private EscrowData escrowData;
    private LinearLayout wrapper;
    /**
     * The row currently highlighted, or null. It is kept so that a click can deselect it.
     */
    private EscrowEditor.EscroweeItemView selectedView;
    private boolean editorError;

    public EscrowEditor(Context context) {
        super(context);
    }

    public EscrowEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EscrowEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void initViews() {
        super.initViews();
        wrapper = (LinearLayout) findView(AppResources.ViewIds.ew_wrapper);
    }

    @Override
    public EscrowData getData() {
        return escrowData;
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.widget_editor_escrow;
    }

    @Override
    public void onClick(View view) {
        // Rows exist only after a non-null setData, so escrowData is set whenever a row is
        // clicked.
        if (view instanceof EscrowEditor.EscroweeItemView) {
            if (selectedView != null) selectedView.setSelected(false);
            selectedView = (EscrowEditor.EscroweeItemView) view;
            escrowData.selectedEscrowId = selectedView.escrowee.getEscrowId();
            escrowData.selectedEscrowDisplayName = selectedView.escrowee.getEscrowDisplayName();
            escrowData.selectedEscrowtype = selectedView.escrowee.getEscrowType();
            selectedView.setSelected(true);
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot leaves room for the merged error state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (editorError) {
            mergeDrawableStates(drawableState, ERROR_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setData(EscrowData escrowData) {
        this.escrowData = escrowData;
        // The old rows are removed and selectedView is cleared, so a later click never deselects a
        // row that is no longer shown.
        wrapper.removeAllViews();
        this.selectedView = null;

        if (this.escrowData != null) {
            ContractEscrowee.EscroweeType selectedEscrowtype = this.escrowData.selectedEscrowtype;
            String selectedEscrowId = this.escrowData.selectedEscrowId;

            for (Escrowable escrowable : this.escrowData.escrowables) {
                EscrowEditor.EscroweeItemView escroweeItemView = new EscrowEditor.EscroweeItemView(getContext());
                escroweeItemView.setData(escrowable);
                ViewUtils.setOnClickListener(escroweeItemView, this);
                wrapper.addView(escroweeItemView);

                // Nothing is preselected unless both a type and an id are stored. The type is
                // compared with == and the id with equals.
                if (selectedEscrowtype != null && selectedEscrowId != null && escrowable.getEscrowType() == selectedEscrowtype && escrowable.getEscrowId().equals(selectedEscrowId)) {
                    escroweeItemView.setSelected(true);
                    this.selectedView = escroweeItemView;
                }
            }
        }
    }

    public void setEditorError(boolean editorError) {
        this.editorError = editorError;
        refreshDrawableState();
    }

    @Override
    public void setError(CharSequence error) {
        // Any non-null message only turns the error drawable state on.
        setEditorError(error != null);
    }

    public static final class EscroweeItemView extends BaseWidget2 {
        /**
         * Read by the outer editor's onClick to copy the selection into EscrowData.
         */
        Escrowable escrowee;

        public EscroweeItemView(Context context) {
            super(context);
        }

        @Override
        public final int getLayoutId() {
            return AppResources.LayoutIds.widget_escrowee_item;
        }

        public final void setData(Escrowable escrowable) {
            this.escrowee = escrowable;
            setViewText(AppResources.ViewIds.txt_name, escrowable.getEscrowDisplayName());
        }

    }
}
