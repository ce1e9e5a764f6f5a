/*
 * Stretches the first of exactly two children so the second sits at the bottom of the parent's
 * height. After each layout it sets the first child's minimum height to the parent's height minus
 * the second child's height. Any other child count is left alone.
 */
package ae.evdevio.android.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

/**
 * Stretches its first child so that the second child sits at the bottom of the parent.
 */
public class BottomSnappedContainerLayout extends LinearLayout
{

	public BottomSnappedContainerLayout(final Context context)
	{
		super(context);
	}

	public BottomSnappedContainerLayout(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public BottomSnappedContainerLayout(final Context context, final AttributeSet attrs, final int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public BottomSnappedContainerLayout(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b)
	{
		super.onLayout(changed, l, t, r, b);

		final ViewParent parent = getParent();

		if (parent != null && parent instanceof View && getChildCount() == 2)
		{
			final int H = ((View) parent).getHeight();
			final View group = getChildAt(0);
			final View button = getChildAt(1);
			final int h = group.getHeight();
			final int hbutton = button.getHeight();
			final int h2 = H - hbutton;

			// Example: a parent of 800 px and a second child of 100 px give a minimum of 700 px
			// for a 500 px first child. A first child already at 700 px, or as tall as the parent,
			// is left as it is.
			if (h < H && group.getHeight() != h2)
			{
				group.setMinimumHeight(h2);
			}
		}
	}
}
