package ae.gov.oblavex.app.brokers.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This class is used to support Separate arrangements of RadioButton in
 * English and Arabic forms.
 * This RadioGroup rearranges the views when inflated from XML according to locale
 */

public class LocaleRadioGroup extends RadioGroup {

	private final String tag = LocaleRadioGroup.class.getSimpleName();

	public LocaleRadioGroup(Context context) {
		super(context);
	}

	public LocaleRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// API 24 replaced Configuration.locale with a locale list; its first entry is the primary
		// locale.
		Configuration configuration = getResources().getConfiguration();
		Locale locale;
		if(Build.VERSION.SDK_INT >= 24) {
			locale = configuration.getLocales().get(0);
		} else {
			locale = configuration.locale;
		}
		// For Arabic the children are reversed once after inflation: A, B, C become C, B, A. Views
		// added later keep insertion order.
		if(locale.getLanguage().equalsIgnoreCase("ar")) {
			// Children are copied first because removeAllViews empties the child list.
			List<View> viewList = new ArrayList<>();
			for (int i = 0; i < getChildCount(); i++) {
				viewList.add(getChildAt(i));
			}

			removeAllViews();

			for (int i = viewList.size()-1; i >= 0; i--) {
				addView(viewList.get(i));
			}
		}
	}
}
