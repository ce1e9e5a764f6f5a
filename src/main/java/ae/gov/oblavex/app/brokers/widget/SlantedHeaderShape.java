/*
 * Shape that fills a path in the colour given at construction. The path is rebuilt on every resize
 * with one slanted side, which moves to the right for Arabic; CustomEditText and the background
 * layouts use it as their background.
 */
package ae.gov.oblavex.app.brokers.widget;

import ae.evdevio.android.framework.activity.LocaleActivity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.shapes.Shape;

public final class SlantedHeaderShape extends Shape {

	private Paint paint;
	private Path path;
	private Context context;
	private int color;

	public SlantedHeaderShape(Context context, int color) {
		this.context = context;
		this.color = color;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(this.color);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);

		path = new Path();
		path.setFillType(Path.FillType.EVEN_ODD);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		// The paint parameter is unused; the fill comes from the field set in the constructor.
		canvas.drawPath(path, this.paint);
	}

	@Override
	protected void onResize(float width, float height) {
		super.onResize(width, height);

		// The path is cleared before rebuilding, so only the latest size is drawn.
		path.reset();
		boolean isArabic = false;
		// Arabic is detected only for a FragmentActivity that is a LocaleActivity whose isArabic
		// returns true.
		if(this.context != null && (this.context instanceof android.support.v4.app.FragmentActivity)) {
			android.support.v4.app.FragmentActivity activity = (android.support.v4.app.FragmentActivity) context;
			if(activity instanceof LocaleActivity && ((LocaleActivity)activity).isArabic())
				isArabic = true;
		}
		if(isArabic) {
			// The top edge stops 0.44 of the height short of the right edge, e.g. width 300 and
			// height 50 end it at x 278, and the path then slants down to the bottom-right corner.
			path.moveTo(0, height);
			path.lineTo(0, 0);
			path.lineTo((float) (width - (height * 0.44)), 0);
			path.lineTo(width, height);
		} else {
			// The top-left corner is cut: for height 50 the top edge begins at x 22.
			path.moveTo(0, height);
			path.lineTo((float) (height * .44), 0);
			path.lineTo(width, 0);
			path.lineTo(width, height);
			path.lineTo(0, height);
		}
		path.close();
	}
}
