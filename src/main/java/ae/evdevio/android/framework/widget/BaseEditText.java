package ae.evdevio.android.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An {@link EditText} that, once built, calls its subclasses' hooks in the order of {@link BaseWidget2}:
 * {@link #init()} (which runs {@link #initViews()}), the attribute hooks ({@link #readAttributes},
 * {@link #initAttributes}; attrs may be null) and last {@link #initListeners()}.
 */
public class BaseEditText extends EditText {

	public BaseEditText(Context context) {
		super(context);
		build(context, null, 0);
	}

	public BaseEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		build(context, attrs, 0);
	}

	public BaseEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		build(context, attrs, defStyle);
	}

	private void build(Context context, AttributeSet attrs, int defStyle) {
		init();
		readAttributes(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle);
		initListeners();
	}

	/** Called first once the view is built; runs {@link #initViews()}. */
	protected void init() {
		initViews();
	}

	/** Sets up the view itself (input type, watchers...). */
	protected void initViews() {
	}

	/** Attribute hook: reads the widget's XML attributes; attrs may be null. */
	protected void readAttributes(Context context, AttributeSet attrs, int defStyle) {
	}

	/** Attribute hook, under the name some editors use; runs after {@link #readAttributes}. */
	protected void initAttributes(Context context, AttributeSet attrs, int defStyle) {
	}

	/** Listener hook: runs last. */
	protected void initListeners() {
	}
}
