package ae.evdevio.android.framework.widget;

import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.java.utils.TextUtils2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A {@link BaseWidget} for list items: the item shown is also kept in {@link #item}, and binding it is done by
 * {@link #bindLoadMore()}, which subclasses override to fill their views.
 *
 * @param <X> the type of the item shown
 */
public abstract class DataWidget<X> extends BaseWidget<X> {

	/** The item shown, the same as {@link #data} */
	protected X item;

	public DataWidget(Context context) {
		super(context);
	}

	public DataWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DataWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setData(X data) {
		this.item = data;
		super.setData(data);
	}

	@Override
	protected void bindData() {
		bindLoadMore();
	}

	/**
	 * Fills the views from the item shown.
	 */
	public void bindLoadMore() {
	}

	/**
	 * Shows a text in a view, or a dash when the text is blank.
	 */
	public void setTextOrDash(View view, CharSequence text) {
		ViewUtils.setText(view, text == null || TextUtils2.isBlank(text.toString(), false) ? "-" : text);
	}
}
