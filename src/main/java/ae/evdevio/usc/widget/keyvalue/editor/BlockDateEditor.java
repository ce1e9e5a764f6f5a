/*
 * A DateFormatEditor using the block date layout that shows validation errors only as a custom
 * error drawable state, which setError and setEditorError turn on and off.
 */
package ae.evdevio.usc.widget.keyvalue.editor;

import ae.evdevio.android.framework.widget.keyvalue.editors.DateFormatEditor;
import ae.evdevio.usc.AppResources;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Date editor that shows an error drawable state
 */
public class BlockDateEditor extends DateFormatEditor {

    private static final int[] ERROR_STATE_SET = {AppResources.AttrIds.state_editor_error};
    private boolean editorError;

    public BlockDateEditor(Context context) {
        super(context);
    }

    public BlockDateEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockDateEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.kv_widget_editor_block_date;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so that mergeDrawableStates has room to append the error
        // state when editorError is set.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (editorError) {
            mergeDrawableStates(drawableState, ERROR_STATE_SET);
        }
        return drawableState;
    }

    public void setEditorError(boolean editorError) {
        this.editorError = editorError;
        refreshDrawableState();
    }

    @Override
    public void setError(CharSequence error) {
        // Any non-null message, even an empty one, turns the error state on. The message text
        // itself is not passed to the superclass.
        setEditorError(error != null);
    }
}
