/*
 * Lowers its own text size before each draw until the text fits the width left after padding and
 * the left and right compound drawables, less a 5 px margin. The constructor registers the view as
 * a pre-draw listener on its view tree. Each pass lowers the size one pixel at a time, at most
 * maxShrinkSteps times, and never raises it again.
 */
package ae.evdevio.android.framework.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 *         Custom TextView to auto adjust itself in order to fit to its entire width by reducing font size.
 */
public class AutoShrinkTextView extends AppCompatTextView
{
	private final Rect	bounds			= new Rect();

	// 100 x 1 pixel reduction per step.
	private int			maxShrinkSteps	= 100;

	public AutoShrinkTextView(final Context context)
	{
		this(context, null);
	}

	public AutoShrinkTextView(final Context context, final AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public AutoShrinkTextView(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
		getViewTreeObserver().addOnPreDrawListener(this);
	}

	@Override
	public boolean onPreDraw()
	{
		final boolean ret = super.onPreDraw();

		final CharSequence text = getText();
		final Paint paint = getPaint();

		paint.getTextBounds(text.toString(), 0, text.length(), bounds);

		int textWidth = bounds.right - bounds.left;
		int actualWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		final Drawable[] compoundDrawables = getCompoundDrawables();

		if (compoundDrawables != null)
		{
			final Drawable left = compoundDrawables[0];
			final Drawable right = compoundDrawables[2];
			final int lw0 = left != null ? left.getIntrinsicWidth() : 0;
			final int rw0 = right != null ? right.getIntrinsicWidth() : 0;

			actualWidth = actualWidth - lw0 - rw0;
		}

		// Example: text bounds 260 px wide with 250 px available loop until the width is at most
		// 245 or 100 steps have run. setTextSize updates the same Paint, so each new getTextBounds
		// sees the smaller size.
		for (int i = 0; textWidth > actualWidth - 5 && i < maxShrinkSteps; i++)
		{
			final float textSize = getTextSize();

			setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - 1);
			paint.getTextBounds(text.toString(), 0, text.length(), bounds);
			textWidth = bounds.right - bounds.left;
		}

		return ret;
	}
}
