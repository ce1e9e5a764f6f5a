/*
 * Editor that keeps DefaultEditor's behaviour unchanged. The constructors forward to the matching
 * superclass constructors, and both padding overrides hand their four values straight to the
 * superclass, so absolute and relative padding work as in DefaultEditor.
 */
package ae.gov.oblavex.app.brokers.widget.keyvalue.editors;

import ae.evdevio.android.framework.widget.keyvalue.editors.DefaultEditor;

import android.content.Context;
import android.util.AttributeSet;

public class BrokerDefaultEditor extends DefaultEditor
{
	public BrokerDefaultEditor(Context context)
	{
		super(context);
	}

	public BrokerDefaultEditor(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public BrokerDefaultEditor(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom)
	{
		super.setPadding(left, top, right, bottom);
	}

	@Override
	public void setPaddingRelative(int start, int top, int end, int bottom)
	{
		super.setPaddingRelative(start, top, end, bottom);
	}
}
