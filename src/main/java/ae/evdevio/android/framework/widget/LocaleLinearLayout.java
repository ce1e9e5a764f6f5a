/*
 * A LinearLayout that reverses the order of its inflated children when the device configuration's
 * language is Arabic, so that the first child in the XML appears at the far end.
 */
package ae.evdevio.android.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Ltr or Rtl (child order reversed in case of Rtl)
 */
public class LocaleLinearLayout extends LinearLayout{

	private final String logTag = LocaleLinearLayout.class.getSimpleName();

	public LocaleLinearLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public LocaleLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LocaleLinearLayout(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

        /*
         * For Arabic we reverse the order of children
         */
        // Read the current language
        Locale currentLocale = getResources().getConfiguration().locale;
        // Runs once, after inflation only, so children added later or a later locale change are
        // not reordered.
        if (currentLocale.getLanguage().equalsIgnoreCase("ar")) {
			// Children are copied out first because removeAllViews detaches them. Re-adding them
			// from last to first turns A, B, C into C, B, A, and each child keeps its own layout
			// params.
			List<View> mViews = new ArrayList<>();
			for (int i = 0; i < getChildCount() ; i++) {
				mViews.add(getChildAt(i));
			}
			removeAllViews();
			for(int i = mViews.size() -1; i >= 0; i--) {
				addView(mViews.get(i));
			}
		}
    }
}
