/*
 * A FrameLayout that inflates widget_bounce_square into itself in each of its four constructors,
 * so the inflated views are its children as soon as it is built. getFlipView looks up the child
 * with Id.view. Nothing here starts an animation; callers work with the view that getFlipView
 * returns.
 */
package ae.evdevio.android.framework.widget;

import ae.evdevio.android.framework.FrameworkResources.Id;
import ae.evdevio.android.framework.FrameworkResources.Layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 *         Represents an animated square used to indicate activity.
 */
public class BouncingSquare extends FrameLayout
{
	public BouncingSquare(final Context context)
	{
		super(context);
		LayoutInflater.from(context).inflate(Layout.widget_bounce_square, this, true);
	}

	public BouncingSquare(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(Layout.widget_bounce_square, this, true);
	}

	public BouncingSquare(final Context context, final AttributeSet attrs, final int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(Layout.widget_bounce_square, this, true);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public BouncingSquare(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		LayoutInflater.from(context).inflate(Layout.widget_bounce_square, this, true);
	}

	/**
	 * @return the actual square element that is providing animation.
	 */
	public View getFlipView()
	{
		// Returns null if the inflated layout holds no view with that id.
		return findViewById(Id.view);
	}
}
