/*
 * A plain text editor for a key-value field that checks its content and shows errors only through
 * a drawable state. Each text change calls isEmpty, which runs every checker registered through
 * combine against the current text. setError and setEditorError toggle hasError and refresh the
 * drawable state, and onCreateDrawableState adds the error state while the flag is set.
 */
package ae.evdevio.android.framework.widget.keyvalue.editors;

import ae.evdevio.android.framework.FrameworkResources.AttrIds;
import ae.evdevio.android.framework.widget.BaseEditText;
import ae.evdevio.android.framework.widget.keyvalue.AbstractEditableKeyValueWidget;
import ae.evdevio.java.utils.Condition;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class DefaultEditor extends BaseEditText implements AbstractEditableKeyValueWidget.DataEditor<CharSequence>, Condition<CharSequence> {
    /**
     * Single-entry state, shared by all instances, merged into the drawable state while hasError
     * is set.
     */
    private static final int[] errorDrawableState = new int[]{AttrIds.state_editor_error};

    public DefaultEditor(Context context) {
        super(context);
    }

    public DefaultEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultEditor(Context context, AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    private final List<Checker<CharSequence>> changeListeners = new ArrayList<>();
    private boolean hasError;

    @Override
    public final Checker<CharSequence> combine(final Checker<CharSequence> checker) {
        changeListeners.add(checker);
        return checker;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so mergeDrawableStates has room for the error state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (hasError)
            mergeDrawableStates(drawableState, errorDrawableState);
        return drawableState;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
                // Result discarded; only the checker run matters here.
                isEmpty();
            }
        });
    }

    @Override
    public final boolean isEmpty() {
        ArrayList<Object> constraints = new ArrayList<Object>();
        for (Checker<CharSequence> l : changeListeners) {
            l.test(this, getData(), constraints);
        }
        final CharSequence data = getData();
        // Null or zero-length text counts as empty; whitespace-only text does not.
        return data == null || data.length() == 0;
    }

    @Override
    public CharSequence getData() {
        return getText();
    }

    @Override
    public void setData(final CharSequence data) {
        setText(data);
    }

    @Override
    public void setError(final CharSequence error) {
        // Neither overload calls super, so no error text or icon is shown; a non-null message only
        // turns the error drawable state on and null turns it off.
        setEditorError(error != null);
    }

    @Override
    public void setError(CharSequence error, Drawable icon) {
        setEditorError(error != null);
    }

    public void setEditorError(boolean hasError) {
        this.hasError = hasError;
        // Makes onCreateDrawableState run again so the background reflects the new flag.
        refreshDrawableState();
    }
}
