/*
 * Shape that fills a four-sided white path whose outline is rebuilt on every resize, with one side
 * slanted and the slant mirrored for Arabic.
 */
package ae.gov.oblavex.app.brokers.widget;

import ae.evdevio.android.framework.activity.LocaleActivity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.shapes.Shape;

public final class SlantedFooterShape extends Shape {

	private Paint paint;
	private Path path;
	private Context context;

	public SlantedFooterShape(Context context) {
		this.context = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);

		path = new Path();
		path.setFillType(Path.FillType.EVEN_ODD);
	}

	@Override
	public void draw(Canvas canvas, Paint paintxxx) {
		// The paint argument is ignored; the shape always draws with its own white fill.
		canvas.drawPath(path, paint);
	}

	@Override
	protected void onResize(float width, float height) {
		super.onResize(width, height);

		// The Arabic layout applies only when the context is a FragmentActivity that is also a
		// LocaleActivity reporting Arabic; any other context gets the left-to-right path.
		boolean isArabic = false;
		if(this.context != null && (this.context instanceof android.support.v4.app.FragmentActivity)) {
			android.support.v4.app.FragmentActivity activity = (android.support.v4.app.FragmentActivity) context;
			if(activity instanceof LocaleActivity && ((LocaleActivity)activity).isArabic())
				isArabic = true;
		}
		path.reset();
		if(isArabic) {
			// Slanted left side: the bottom edge stops at 0.41 of the height (truncated), e.g.
			// height 100 puts the corner at x 41, then the path rises to the top-left corner.
			path.moveTo(width, height);
			path.lineTo((int) (height * .41), height);
			path.lineTo(0, 0);
			path.lineTo(width, 0);
		} else {
			// Slanted right side: for width 300 and height 100, the bottom-right corner lands at x
			// 259.
			path.moveTo(0, 0);
			path.lineTo(width, 0);
			path.lineTo((float) (width-(height * .41)), height);
			path.lineTo(0, height);
		}
		path.close();
	}

}
