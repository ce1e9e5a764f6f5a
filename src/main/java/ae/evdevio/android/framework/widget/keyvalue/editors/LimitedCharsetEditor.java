/*
 * A text editor that accepts only the characters of one script, chosen through a styled attribute,
 * and otherwise behaves like the plain key-value editor. readAttributes maps the mode attribute to
 * English or Arabic, and isAllowedChar answers per character by delegating to the matching filter
 * class. Each text change calls isEmpty to run every checker registered through combine, and
 * setError only flips an error drawable state.
 */
package ae.evdevio.android.framework.widget.keyvalue.editors;

import ae.evdevio.android.framework.FrameworkResources.AttrIds;
import ae.evdevio.android.framework.FrameworkResources.Styleable;
import ae.evdevio.android.framework.widget.ArabicCharFilter;
import ae.evdevio.android.framework.widget.CharFilterEditText;
import ae.evdevio.android.framework.widget.EnglishCharsetFilter;
import ae.evdevio.android.framework.widget.keyvalue.AbstractEditableKeyValueWidget;
import ae.evdevio.java.utils.Condition;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class LimitedCharsetEditor extends CharFilterEditText implements AbstractEditableKeyValueWidget.DataEditor<CharSequence>, Condition<CharSequence> {
    private static final int[] errorDrawableState = new int[]{AttrIds.state_editor_error};

    /**
     * Script whose characters are accepted.
     */
    enum MODE {
        ENGLISH, ARABIC
    }

    public LimitedCharsetEditor(Context context) {
        super(context);
    }

    public LimitedCharsetEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitedCharsetEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private final List<Checker<CharSequence>> changeListeners = new ArrayList<>();
    /**
     * Stays null unless readAttributes sees mode 1 or 2.
     */
    private MODE mode;
    private boolean hasError;

    @Override
    public final Checker<CharSequence> combine(Checker<CharSequence> checker) {
        changeListeners.add(checker);
        return checker;
    }

    @Override
    public final void initListeners() {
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
                // Result discarded; the call only runs the checkers.
                isEmpty();
            }
        });
    }


    @Override
    public final void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        super.readAttributes(context, attrs, defStyle);
        TypedArray arr = context.obtainStyledAttributes(attrs, Styleable.LimitedCharsetEditor);

        // Mode 1, also the default when the attribute is absent, selects English and 2 selects
        // Arabic; any other value leaves mode unchanged.
        switch (arr.getInt(Styleable.LimitedCharsetEditor_mode, 1)) {
            case 1:
                mode = MODE.ENGLISH;
                break;

            case 2:
                mode = MODE.ARABIC;
                break;
        }

        arr.recycle();
    }


    @Override
    public final boolean isEmpty() {
        // A new constraint list per call, dropped after the checkers run; each checker gets the
        // current text.
        ArrayList<Object> constraints = new ArrayList<>();
        for (Checker<CharSequence> l : changeListeners) {
            l.test(this, getData(), constraints);
        }
        final CharSequence data = getData();
        return data == null || data.length() == 0;
    }

    @Override
    public final boolean isAllowedChar(char c) {
        // While mode is null neither branch matches, so every character is rejected.
        if (mode == MODE.ARABIC) {
            return ArabicCharFilter.isAllowed(c);
        } else if (mode == MODE.ENGLISH) {
            return EnglishCharsetFilter.isAllowed(c);
        }
        return false;
    }

    @Override
    public CharSequence getData() {
        return getText();
    }

    @Override
    public void setData(CharSequence data) {
        setText(data);

    }

    @Override
    public void setError(CharSequence error) {
        // Super is not called, so no error text or icon is shown; a non-null message only sets the
        // error state.
        setEditorError(error != null);
    }

    @Override
    public void setError(CharSequence error, Drawable icon) {
        setEditorError(error != null);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Requests one extra slot for the merged error state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (hasError)
            mergeDrawableStates(drawableState, errorDrawableState);
        return drawableState;
    }

    public void setEditorError(boolean hasError) {
        this.hasError = hasError;
        refreshDrawableState();
    }
}
