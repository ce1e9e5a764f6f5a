/*
 * A LinearLayoutCompat whose reported layout direction follows BaseApplication.isArabicLocale()
 * rather than the view's own resolved direction.
 */
package ae.evdevio.android.framework.widget;

import ae.evdevio.android.framework.BaseApplication;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;

/**
 * Layout whose direction is RTL while the app locale is Arabic, LTR otherwise.
 */
public class LocaleLinearLayout2 extends LinearLayoutCompat {

	public LocaleLinearLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public LocaleLinearLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LocaleLinearLayout2(Context context) {
		super(context);
	}

	@Override
    public int getLayoutDirection() {
        if (BaseApplication.isArabicLocale()) {
			// 1 is View.LAYOUT_DIRECTION_RTL and 0 is View.LAYOUT_DIRECTION_LTR.
			return 1;
		} else {
			return 0;
		}
    }
}
