package ae.evdevio.android.framework.widget;

import ae.evdevio.android.framework.FrameworkResources;

import android.content.Context;

/**
 * The action bar widget that an activity puts at its top: a {@link BaseWidget} whose layout holds the title
 * view {@code fw_ab_title}; subclasses give the layout.
 */
public abstract class BaseActionBar extends BaseWidget<CharSequence> {

	public BaseActionBar(Context context) {
		super(context);
	}

	/**
	 * Shows a title in the bar.
	 */
	public void setTitle(CharSequence title) {
		setData(title);
	}

	@Override
	protected void bindData() {
		setViewText(FrameworkResources.Id.fw_ab_title, data);
	}
}
