/*
 * A framework checkbox that adds no behaviour to AppCompatCheckBox: each of its three constructors
 * passes its arguments straight to the matching superclass constructor.
 */
package ae.evdevio.android.framework.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 *         Check box widget of the framework.
 */
public class CheckBox extends AppCompatCheckBox
{
	public CheckBox(final Context context)
	{
		super(context);
	}

	public CheckBox(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CheckBox(final Context context, final AttributeSet attrs, final int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
}
