/*
 * Image view that paints its bitmap itself: onDraw shifts the canvas by the base offset plus the
 * scroll offset and scales the bitmap by scaleFactor. setPosX and setPosY move the image only
 * within bounds that keep it covering the view. setImageDrawable resets the scroll offsets, and a
 * pinch listener multiplies scaleFactor.
 */
package ae.gov.oblavex.app.brokers.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ScaleGestureDetector;

public class ParallexImageView extends AppCompatImageView {
	private ScaleGestureDetector scaleDetector;
	private Matrix drawMatrix;
	private float lastX;
	private float lastY;
	private final int stepSize = 1;
	private final int maxOffset = 50;

	/**
	 * Fixed offsets added to posX and posY at draw time; unlike those, they are not range-checked.
	 */
	public float baseX;
	/**
	 * For scrolling the image.
	 */
	private float posX = 0f;
	public float baseY;
	private float posY = 0f;
	/**
	 * For scaling the image.
	 */
	public float scaleFactor = 1f;
	private int activePointerId = -1;

	public ParallexImageView(Context context) {
		this(context, null, 0);
	}

	public ParallexImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ParallexImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		drawMatrix = new Matrix();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The drawable must be a BitmapDrawable, since its bitmap is drawn directly; the default
		// ImageView drawing is skipped.
		if(getDrawable()!=null) {
			canvas.save();
			canvas.translate(posX + baseX, posY + baseY);
			drawMatrix.reset();
			drawMatrix.postScale(scaleFactor,scaleFactor);
			canvas.drawBitmap(((BitmapDrawable) getDrawable()).getBitmap(), drawMatrix, null);
			canvas.restore();
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A new image starts at offset zero; scaleFactor and the base offsets are kept.
		posX = 0f;
		lastX = 0f;
		posY = 0f;
		lastY = 0f;
	}

	/**
	 * Set the Offset in X
	 * @param x float offset
	 */
	public void setPosX(float x)
	{
		// Accepts x only between the view width minus the scaled image width and zero. A 400px
		// view with a 600px image at scale 1 allows -200 to 0, so -250 is ignored. A drawable must
		// be set, and callers must invalidate to see the change.
		if(x <= 0 && x >= getWidth()-scaleFactor*getDrawable().getIntrinsicWidth()) {
			posX = x;
		}
	}

	/**
	 * Set the offset in Y
	 * @param y float.
	 */
	public void setPosY(float y)
	{
		// The same rule applies vertically: y must lie between the height minus the scaled image
		// height and zero, so an image shorter than the view accepts no value.
		if(y <= 0 && y >= getHeight()-scaleFactor*getDrawable().getIntrinsicHeight()) {
			posY = y;
		}
	}

	public void setScaleFactor(float factor)
	{
		// Negative factors are rejected; zero is accepted.
		if(factor < 0.0f) throw new RuntimeException("scaleFactor should be positive");

		scaleFactor = factor;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Each pinch step multiplies the current factor, e.g. 1.0 times 0.9 gives 0.9, and the
			// result is floored at 0.05 before redrawing.
			scaleFactor *= detector.getScaleFactor();

			Log.d("ParallexImageView", "mScaleFactor "+scaleFactor);

			// Don't let the object get too small.
			scaleFactor = Math.max(0.05f, scaleFactor);

			invalidate();
			return true;
		}
	}
}
