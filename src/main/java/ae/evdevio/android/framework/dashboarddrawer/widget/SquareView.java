/*
 * A RelativeLayout measured as a square by reusing the width constraint for the height: with an
 * exact width spec of 300 px, both sides come out at 300 px.
 */
package ae.evdevio.android.framework.dashboarddrawer.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareView extends RelativeLayout {

	public SquareView(Context context) {
		super(context);
	}

	public SquareView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Android 5.0
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public SquareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		// The four-argument super constructor exists only from API level 21.
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

}
