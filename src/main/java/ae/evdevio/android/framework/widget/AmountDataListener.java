package ae.evdevio.android.framework.widget;

import android.view.View;

/**
 * A screen part (activity, fragment, widget) in which helpers such as ViewUtils and DateUtils look up the
 * widgets of a form by id.
 */
public interface AmountDataListener {

	/**
	 * @return the view with this id inside this part, or null
	 */
	<E extends View> E findTypedView(int id);
}
