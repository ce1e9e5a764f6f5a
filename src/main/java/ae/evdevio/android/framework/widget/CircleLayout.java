/*
 * Arranges children around a circle, giving each an angular slice of angleRange degrees in
 * proportion to its weight, starting at angleOffset. The constructor reads the three style
 * attributes, onMeasure sizes the layout to its largest visible child, and onLayout centres each
 * child on the midpoint of its slice's arc. onLayout also writes each child's slice start and end
 * angle into its LayoutParams, and the per-child click listener reads those angles later.
 */
package ae.evdevio.android.framework.widget;

import ae.evdevio.android.framework.FrameworkResources;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class CircleLayout extends ViewGroup {

	public CircleLayout(Context context) {
		this(context, null);
	}

	public CircleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				FrameworkResources.Styleable.CircleLayout, 0, 0);

		try {
			// Default values when the attribute is absent: the first slice starts at 90 degrees,
			// the slices share a full 360 degrees, and the inner radius is 80 pixels.
			angleOffset = a.getFloat(FrameworkResources.Styleable.CircleLayout_angleOffset, 90);
			angleRange = a.getFloat(FrameworkResources.Styleable.CircleLayout_angleRange, 360);
			innerRadius = a.getDimensionPixelSize(FrameworkResources.Styleable.CircleLayout_innerRadius, 80);
		} finally {
			a.recycle();
		}

	}

	/**
	 * Any child added, including a child from XML inflation, gets this click listener, which
	 * replaces any click listener it already had.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		child.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LayoutParams p = (LayoutParams) v.getLayoutParams();
				float angledAt = p.startAngle;
				float angleEnd = p.endAngle;
				float sliceStart = p.startAngle;
				float offset = angleOffset;
				if (listener != null) {
					Listener l = listener;
				}
			}
		});
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// When this returns false, ViewGroup converts the params with
		// generateLayoutParams(ViewGroup.LayoutParams) before adding the child.
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(
			ViewGroup.LayoutParams p) {
		// Width and height are kept. Weight carries over only from LinearLayout params, and is
		// otherwise the default of 1.
		LayoutParams lp = new LayoutParams(p.width, p.height);
		if (p instanceof LinearLayout.LayoutParams) {
			lp.weight = ((LinearLayout.LayoutParams) p).weight;
		}
		return lp;
	}

	public float getAngleOffset() {
		return angleOffset;
	}

	public Listener getListener() {
		return listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int child_count = getChildCount();
		int k = 0;
		float weight_sum = 0;
		for (k = 0; k < child_count; k++) {
			// Every child counts toward the total, including GONE ones, so a hidden child still
			// takes up its share of the angle range.
			weight_sum += ((LayoutParams) getChildAt(k).getLayoutParams()).weight; // get
																					// weights
																					// total
		}

		// outer rectangle bounds
		int bRight = this.getWidth();
		int bBottom = this.getHeight();

		float pX = 0;
		float pY = 0;
		float radius = 0;

		// Takes the smaller side and subtracts the inner radius. For a 400x300 layout with
		// innerRadius 80, this gives (300 - 80) / 2 = 110 pixels from the centre.
		radius = (bRight > bBottom ? bBottom : (float) bRight);
		radius = (radius - innerRadius) / 2;

		// Degrees per unit of weight. For a 360 range and three children of weight 1, each slice
		// gets 120 degrees.
		float divider = angleRange / weight_sum;

		float sliceStart = angleOffset; // the offset
		for (k = 0; k < child_count; k++) {
			View child = getChildAt(k);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();

			// This child's sweep and its slice centre. Continuing the example with offset 90, the
			// first slice centre is 90 + 120 / 2 = 150 degrees.
			float sliceSweep = divider * lp.weight; // the weighted sweep

			// the center of the sector's arc
			float sliceCenter = sliceStart + sliceSweep / 2;

			// The cos and sin values are truncated toward zero by the int cast. At 150 degrees,
			// 110 * cos gives -95 and 110 * sin gives 55, so the point becomes (105, 205) after
			// adding the centre (200, 150). Screen y grows downward, so increasing angles move
			// clockwise.
			if (child_count > 1) {
				pX = (int) (radius * Math.cos(Math.toRadians(sliceCenter)));
				pY = (int) (radius * Math.sin(Math.toRadians(sliceCenter)));

				pX += bRight / 2; // don't forget to add bound's center
				pY += bBottom / 2; // don't forget to add bound's center
			} else { // standalone child is positioned in the center
				pX = bRight / 2;
				pY = bBottom / 2;
			}
            // Half the measured size, so the child's centre lands on the computed point.
            int w = child.getMeasuredWidth() / 2;
            int h = child.getMeasuredHeight() / 2;
			// A MATCH_PARENT dimension ignores the circle and spans the whole layout along that
			// axis.
			child.layout(
					lp.width == LayoutParams.MATCH_PARENT ? 0 : (int) pX - w,
					lp.height == LayoutParams.MATCH_PARENT ? 0 : (int) pY - h,
					lp.width == LayoutParams.MATCH_PARENT ? bRight : (int) pX + w,
					lp.height == LayoutParams.MATCH_PARENT ? bBottom : (int) pY + h);
			// The angles are cumulative and not wrapped, so with offset 90 and range 360 the last
			// endAngle is 450.
			lp.startAngle = sliceStart;
			sliceStart += sliceSweep;
			lp.endAngle = (sliceStart);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Children overlap on the circle, so the layout needs only the largest child's width and
		// height, not their sum. GONE children are skipped here.
		int count = getChildCount();
		int maxHeight = 0;
		int maxWidth = 0;

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
				maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
				maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
			}
		}

		maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
		maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());

		// resolveSize keeps the size within an AT_MOST limit and replaces it with the spec size
		// when the spec is EXACTLY.
		maxWidth = resolveSize(maxWidth, widthMeasureSpec);
		maxHeight = resolveSize(maxHeight, heightMeasureSpec);

		setMeasuredDimension(maxWidth, maxHeight);

	}

	public void setAngleOffset(float angleOffset) {
		this.angleOffset = angleOffset;
		// Child positions depend on the offset, so a new layout pass is needed, not just a redraw.
		requestLayout();
		invalidate();
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	private float angleOffset; // start angle of the first slice, in degrees

	private float angleRange; // total sweep of all slices, in degrees

	private int innerRadius; // inner circle radius

	private Listener listener;

	public static interface Listener {

	}

	/**
	 * Circle Layout parameters; the weight sets the share of the angle range a
	 * child gets, similar to LinearLayout weight
	 * 
	 */
	public static final class LayoutParams extends ViewGroup.LayoutParams {

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		/**
		 * The start and end angles are written only by onLayout, so both stay 0 until the first
		 * layout pass.
		 */
		private float endAngle;

		private float startAngle;

		/**
		 * Relative share of angleRange. A child of weight 2 among two children of weight 1 gets
		 * half the range.
		 */
		public float weight = 1f;

	}
}
