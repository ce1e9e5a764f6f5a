package ae.evdevio.android.framework.widget;

import ae.evdevio.android.framework.utils.ViewUtils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * A compound widget: a {@link LinearLayout} that inflates its {@link #getLayoutId()} into itself when it is
 * built, then calls its subclasses' hooks in this order: {@link #readLayoutAttributes} and
 * {@link #readEarlyAttributes} (before the layout exists), {@link #initLayout()} (inflation), {@link #init()}
 * (which runs the view hooks {@link #initViews()} and the like), the attribute hooks ({@link #applyAttributes},
 * {@link #readAttributes}, {@link #initAttributes}) and last {@link #initListeners()}. The attribute hooks run
 * even without an {@link AttributeSet}, so that a widget built in code gets its attribute defaults.
 * It also gives its subclasses short helpers to find, fill, show or hide and click its child views by id.
 * Several hooks and helpers stand under more than one name, because the widgets built on it use them so.
 */
public abstract class BaseWidget2 extends LinearLayout {

	/**
	 * A widget that can show an error message (null clears it).
	 */
	public interface Listener {
		void setError(CharSequence message);
	}

	/**
	 * A {@link TextWatcher} that clears the error of its text view as soon as the user changes the text.
	 */
	public static class TextWatcherAdapter implements TextWatcher {

		private final TextView target;

		public TextWatcherAdapter(TextView target) {
			this.target = target;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (target != null && target.getError() != null) {
				target.setError(null);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	public BaseWidget2(Context context) {
		super(context);
		build(context, null, 0);
	}

	public BaseWidget2(Context context, AttributeSet attrs) {
		super(context, attrs);
		build(context, attrs, 0);
	}

	public BaseWidget2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		build(context, attrs, defStyle);
	}

	private void build(Context context, AttributeSet attrs, int defStyle) {
		readLayoutAttributes(context, attrs, defStyle);
		readEarlyAttributes(context, attrs, defStyle);
		initLayout();
		init();
		if (attrs == null) onFinishInflate(); // built in code: no inflater finishes it
		applyDefaults();
		applyAttributes(context, attrs, defStyle);
		readAttributes(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle);
		initListeners();
	}

	/**
	 * @return the layout inflated into this widget, or 0 for none
	 */
	protected abstract int getLayoutId();

	/**
	 * Reads the attributes needed before the layout is inflated (e.g. which layout to inflate); attrs may be null.
	 */
	protected void readLayoutAttributes(Context context, AttributeSet attrs, int defStyle) {
	}

	/** Before-layout attribute hook, under the name some widgets use; runs after {@link #readLayoutAttributes}. */
	protected void readEarlyAttributes(Context context, AttributeSet attrs, int defStyle) {
	}

	/**
	 * Inflates {@link #getLayoutId()} into this widget, replacing the children it had.
	 */
	protected void initLayout() {
		removeAllViews();
		final int layoutId = getLayoutId();
		if (layoutId != 0) {
			LayoutInflater.from(getContext()).inflate(layoutId, this, true);
		}
	}

	/**
	 * Called once the layout is inflated; runs the view hooks.
	 */
	protected void init() {
		initViews();
		initView();
		findViews();
		bindViews();
		initialize();
	}

	/** Sets the widget's default state, before the attributes are applied. */
	protected void applyDefaults() {
	}

	/** View hook: finds and sets up child views. */
	protected void initViews() {
	}

	/** View hook, under the name some widgets use; runs right after {@link #initViews()}. */
	public void initView() {
	}

	/** View hook, under the name some widgets use; runs right after {@link #initView()}. */
	protected void findViews() {
	}

	/** View hook, under the name some widgets use; runs right after {@link #findViews()}. */
	protected void bindViews() {
	}

	/** View hook, under the name some widgets use; runs last of the view hooks. */
	protected void initialize() {
	}

	/** Attribute hook: applies the widget's XML attributes; attrs may be null. */
	protected void applyAttributes(Context context, AttributeSet attrs, int defStyle) {
	}

	/** Attribute hook, under the name some widgets use; runs after {@link #applyAttributes}. */
	protected void readAttributes(Context context, AttributeSet attrs, int defStyle) {
	}

	/** Attribute hook, under the name some widgets use; runs after {@link #readAttributes}. */
	protected void initAttributes(Context context, AttributeSet attrs, int defStyle) {
	}

	/** Listener hook: runs last, once views and attributes are set. */
	protected void initListeners() {
	}

	// ---------------------------------------------------------------- child view helpers

	public View findView(int id) {
		return findViewById(id);
	}

	public View findChildView(int id) {
		return findViewById(id);
	}

	public View findChild(int id) {
		return findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public <E extends View> E findTypedView(int id) {
		return (E) findViewById(id);
	}

	/**
	 * @return the text of a child view (a {@link TextView} or a value holder), "" when it has none
	 */
	public String getViewText(int id) {
		final CharSequence text = ViewUtils.getText(findViewById(id));
		return text == null ? "" : text.toString();
	}

	public String getChildText(int id) {
		return getViewText(id);
	}

	public String getTextById(int id) {
		return getViewText(id);
	}

	public void setViewText(int id, CharSequence text) {
		ViewUtils.setText(findViewById(id), text);
	}

	public void setChildText(int id, CharSequence text) {
		setViewText(id, text);
	}

	public void setText(int id, CharSequence text) {
		setViewText(id, text);
	}

	public void setText2(int id, CharSequence text) {
		setViewText(id, text);
	}

	/**
	 * Sets the click listener of a child view, if there is one.
	 */
	public void setViewClickListener(int id, View.OnClickListener listener) {
		final View view = findViewById(id);
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}

	public void setChildClickListener(int id, View.OnClickListener listener) {
		setViewClickListener(id, listener);
	}

	public void setClickListener(int id, View.OnClickListener listener) {
		setViewClickListener(id, listener);
	}

	public void addClickListener(int id, View.OnClickListener listener) {
		setViewClickListener(id, listener);
	}

	/**
	 * Puts a child view back in its plain state before it is set up again: not pressed, and no error on a text view.
	 */
	protected void resetView(View view) {
		if (view == null) {
			return;
		}
		view.setPressed(false);
		if (view instanceof TextView) {
			((TextView) view).setError(null);
		}
	}

	public void setViewVisibility(int id, int visibility) {
		final View view = findViewById(id);
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	public void setChildVisibility(int id, int visibility) {
		setViewVisibility(id, visibility);
	}

	public void setVisibility(int id, int visibility) {
		setViewVisibility(id, visibility);
	}

	/**
	 * Sets the text of a text view, if there is one.
	 */
	protected void applyText(TextView view, CharSequence text) {
		if (view != null) {
			view.setText(text);
		}
	}

	public String getString(int resId) {
		return getContext().getString(resId);
	}

	public String getResourceString(int resId) {
		return getString(resId);
	}

	/**
	 * @return true when the app's language is Arabic
	 */
	public boolean isArabic() {
		final Locale locale = getContext().getApplicationContext().getResources().getConfiguration().locale;
		return locale != null && "ar".equals(locale.getLanguage());
	}

	/**
	 * @return true when the widget is laid out right to left
	 */
	public boolean isRtl() {
		return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
	}
}
