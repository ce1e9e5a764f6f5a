/*
 * Concrete editable key-value widget whose value type and checked type are both CharSequence, so
 * XML value strings pass through convertValue unchanged.
 */
package ae.evdevio.android.framework.widget.keyvalue;

import android.content.Context;
import android.util.AttributeSet;

public class EditableKeyValueWidget extends AbstractEditableKeyValueWidget<CharSequence,CharSequence>{

	public EditableKeyValueWidget(Context context) {
		super(context);
	}
	
	public EditableKeyValueWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public EditableKeyValueWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
}
