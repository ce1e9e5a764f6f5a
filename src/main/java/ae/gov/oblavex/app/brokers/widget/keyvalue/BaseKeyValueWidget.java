/*
 * Adds a refresh of the required indicator on top of the framework's editable key-value widget.
 * The three constructors only forward to the matching superclass constructors.
 */
package ae.gov.oblavex.app.brokers.widget.keyvalue;

import ae.evdevio.android.framework.widget.keyvalue.AbstractEditableKeyValueWidget;

import android.content.Context;
import android.util.AttributeSet;

public abstract class BaseKeyValueWidget<X, Y> extends AbstractEditableKeyValueWidget<X, Y>
{
	public BaseKeyValueWidget(Context context)
	{
		super(context);
	}

	public BaseKeyValueWidget(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public BaseKeyValueWidget(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setRequired(boolean required)
	{
		super.setRequired(required);
		// Runs after the superclass call, so the refresh happens once the new flag has been passed
		// on.
		updateRequiredIndicator();
	}
}
