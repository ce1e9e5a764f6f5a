/*
 * Builds a focusable, wrap-content popup around an inflated request layout, and keeps the inflated
 * view in a public field so callers can reach its children.
 */
package ae.evdevio.android.framework.widget;

import ae.gov.oblavex.app.brokers.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class RequestPopupWindow extends PopupWindow {

	public View contentView ; 

	public RequestPopupWindow(Context context, int maxHeight) {
		super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		setFocusable(true);
		setOutsideTouchable(false);

		contentView = View.inflate(context, R.layout.widget_brk_req_popup, null);
		
		setContentView(contentView );
	}
}
