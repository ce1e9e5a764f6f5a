package ae.evdevio.android.framework.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A {@link BaseWidget2} that shows one data item: {@link #setData} keeps the item in {@link #data} and calls
 * {@link #bindData()}, which subclasses override to fill their views. {@link #onCreateView()} runs once the
 * layout is inflated.
 *
 * @param <T> the type of the item shown
 */
public abstract class BaseWidget<T> extends BaseWidget2 {

	/** The item shown, null before {@link #setData} */
	protected T data;

	public BaseWidget(Context context) {
		super(context);
	}

	public BaseWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void init() {
		super.init();
		onCreateView();
	}

	/**
	 * Called once the layout is inflated, after the view hooks of {@link BaseWidget2}.
	 */
	protected void onCreateView() {
	}

	/**
	 * Fills the views from {@link #data}.
	 */
	protected void bindData() {
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
		bindData();
	}
}
