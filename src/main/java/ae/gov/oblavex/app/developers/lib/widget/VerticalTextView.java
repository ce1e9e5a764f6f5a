/*
 * TextView that draws its text turned a quarter turn. onMeasure swaps width and height so the view
 * reserves room for the turned text, and onDraw rotates the canvas before drawing the normal text
 * layout. Bottom gravity selects the -90 degree turn, so the text reads upward; any other gravity
 * gives a 90 degree turn.
 */
package ae.gov.oblavex.app.developers.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A custom view for vertical text view.
 */
public class VerticalTextView extends AppCompatTextView {
    /**
     * Set once in the constructor: true means a 90 degree turn, false a -90 degree turn.
     */
    final boolean rotated;

    public VerticalTextView(Context context, AttributeSet attrs) {

        super(context, attrs);
        final int gravity = getGravity();
        // Only bottom vertical gravity is rewritten, to top, keeping the horizontal bits, and it
        // alone selects the -90 degree turn.
        if (Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
            rotated = false;
        } else {
            rotated = true;
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        final TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();

        canvas.save();

        float rotation;

        if (rotated) {
            // The origin moves to the top-right corner before a 90 degree turn so the turned
            // layout lands inside the view. The other branch starts at the bottom-left for -90
            // degrees.
            canvas.translate(getWidth(), 0);
            rotation = 90.0f;
        } else {
            canvas.translate(0, getHeight());
            rotation = -90.0f;
        }

        canvas.rotate(rotation);
        // Padding is applied after the turn, so left and top padding are measured along the
        // layout's own axes, not the view's.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());

        getLayout().draw(canvas);
        canvas.restore();
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The specs are passed swapped so the text is measured as if lying flat, then the result
        // is swapped back. For example, text that measures 200 by 40 gives a view 40 wide and 200
        // high.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }
}
