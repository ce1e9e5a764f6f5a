package ae.evdevio.android.framework.activity;

import ae.evdevio.android.framework.widget.BaseActionBar;
import ae.evdevio.android.framework.widget.BaseWidget;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * A localized activity with its own action bar widget. Its content is the drawer layout
 * where a subclass has one, else its own layout.
 */
public abstract class FrameworkActivity extends LocaleActivity {

	protected BaseActionBar actionBarWidget;

	/**
	 * The layout of this screen, or 0 for none.
	 */
	public int getLayoutResId() {
		return 0;
	}

	/**
	 * The drawer layout that holds this screen, or 0 for none.
	 */
	public int getDrawerLayoutId() {
		return 0;
	}

	/**
	 * Creates the widget shown as this activity's action bar, or null for none.
	 */
	public BaseWidget createWidget(Context context) {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = getDrawerLayoutId() != 0 ? getDrawerLayoutId() : getLayoutResId();
		if (layoutId != 0) setContentView(layoutId);
		BaseWidget widget = createWidget(this);
		if (widget != null) {
			addContentView(widget, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if (actionBarWidget != null) actionBarWidget.setTitle(title);
	}
}
