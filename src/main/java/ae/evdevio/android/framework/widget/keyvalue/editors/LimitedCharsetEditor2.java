/*
 * Adds to ValidatedEditTextView an error drawable state that setError and setEditorError switch on
 * and off, with onCreateDrawableState reserving one extra slot to merge it in.
 */
package ae.evdevio.android.framework.widget.keyvalue.editors;

import ae.evdevio.android.framework.FrameworkResources.AttrIds;
import ae.evdevio.android.framework.widget.edittext.ValidatedEditTextView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class LimitedCharsetEditor2 extends ValidatedEditTextView {

    private static final int[] errorDrawableState = new int[]{AttrIds.state_editor_error};

    public LimitedCharsetEditor2(Context context) {
        super(context);
    }

    public LimitedCharsetEditor2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LimitedCharsetEditor2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean hasError;

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (hasError)
            mergeDrawableStates(drawableState, errorDrawableState);
        return drawableState;
    }


    @Override
    public void setError(CharSequence error) {
        // Super is not called, so neither the message nor an icon is shown; a non-null error only
        // turns the error state on and null turns it off.
        setEditorError(error != null);
    }

    @Override
    public void setError(CharSequence error, Drawable icon) {
        setEditorError(error != null);
    }

    public void setEditorError(boolean hasError) {
        this.hasError = hasError;
        // Makes the view rebuild its drawable state so the flag takes effect.
        refreshDrawableState();
    }
}
