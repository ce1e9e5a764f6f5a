/*
 * Draws a circular progress ring that animates toward a target fraction and shows that fraction as
 * a percentage in a child text view. setProgress and setTarget store the target and post
 * invalidateTask, which redraws every getRefreshInterval milliseconds. Each dispatchDraw calls
 * getCurrentScale, which moves current one increment closer to target. lastScale is shared between
 * drawing and the setters: resetting it to -1 forces the next frame to rewrite the label and the
 * progress color. When circleColor is white, the ring color is interpolated along colorStops
 * according to the drawn fraction.
 */
package ae.evdevio.android.framework.widget;

import ae.evdevio.android.framework.FrameworkResources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class WheelProgress extends BaseWidget2 {
	
	/**
	 * The value drawn on the previous frame; it steps by increment toward target, and both hold a
	 * fraction where 1 means a full circle.
	 */
	private float current;	
	private float target;
	
	private TextView valueText;
	protected DecimalFormat percentFormat;
	
	int circleColor;
	int textColor;
	int trackColor = 0xff000000;
	float strokeWidth;
	float textSize;
	/**
	 * When true and the colorStops gradient is in use, the label takes the same interpolated color
	 * as the ring.
	 */
	boolean textColorChange = false;
	private ProgressListener listener;
	
	Paint progressPaint;
	Paint trackPaint;
	
	private RectF arcBounds;
	
	private final float epsilon = 0.01f;
	
	/**
	 * Amount added to current per frame; with the default 0.01 and a 10 ms interval, going from 0
	 * to 1 takes about 100 frames, or roughly one second.
	 */
	private float increment;
	
	boolean roundCap;
	
	
	public static interface ProgressListener {
		
	}
	
	public WheelProgress(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public WheelProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelProgress(Context context) {
		super(context);
	}
	
	/**
	 * Rebuilds both paints from the current fields, so it must run again after any of them change;
	 * it dereferences valueText, so findChildView must have set that first.
	 */
	private void initPaints() {
		// Resetting the sentinel makes the next frame reapply the label text and color through the
		// new paint.
		lastScale = -1;
		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setColor(circleColor);
		progressPaint.setStrokeWidth(strokeWidth);
		trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(strokeWidth);
		trackPaint.setColor(trackColor);
		
		progressPaint.setPathEffect(new CornerPathEffect(progressPaint.getStrokeWidth() / 2));
		
		if (roundCap) {
			progressPaint.setStrokeCap(Paint.Cap.ROUND);
		}
		
		valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}
	
	@Override
	protected final void initViews() {
		super.initViews();
		
		strokeWidth = 10f;
		circleColor = 0xFFff0000;
		trackColor = 0x4F888888;
		valueText = (TextView) findChildView(FrameworkResources.Id.txt_val);
		
		increment = 0.01f;
		
		initPaints();
		// formatter and percentFormat are the same instance, so the fraction-digit limits set
		// through formatter below also apply to percentFormat; Locale.ENGLISH keeps '.' as the
		// separator.
		NumberFormat formatter = NumberFormat.getNumberInstance(Locale.ENGLISH);
		percentFormat = (DecimalFormat)formatter;
		percentFormat.setDecimalSeparatorAlwaysShown(false);
		DecimalFormatSymbols symbols = percentFormat.getDecimalFormatSymbols();
		percentFormat.setDecimalFormatSymbols(symbols);
		formatter.setMinimumFractionDigits(0);
		formatter.setMaximumFractionDigits(2);
	}
	
	@Override
	protected final void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
		super.applyAttributes(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, FrameworkResources.Styleable.WheelProgress);
		if (a == null) {
			return;
		}
		
    	try {
    		strokeWidth = a.getDimension(FrameworkResources.Styleable.WheelProgress_wheel_strokeWidth, 10f);
        	circleColor = a.getColor(FrameworkResources.Styleable.WheelProgress_wheel_circleColor, 0xFFFFFFFF);
        	textColor = a.getColor(FrameworkResources.Styleable.WheelProgress_wheel_textColor, 0xFFFFFFFF);
        	trackColor = a.getColor(FrameworkResources.Styleable.WheelProgress_wheel_trackColor, 0x4F888888);
        	// Start and target are read as fractions as given, not divided by 100 as setProgress
        	// does.
        	current = a.getFloat(FrameworkResources.Styleable.WheelProgress_wheel_start, 0f);
        	target = a.getFloat(FrameworkResources.Styleable.WheelProgress_wheel_target, 0f);
        	increment = a.getFloat(FrameworkResources.Styleable.WheelProgress_wheel_increment, 0.01f);
        	textSize = a.getDimension(FrameworkResources.Styleable.WheelProgress_wheel_textSize,
        			TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, context.getResources().getDisplayMetrics()));
        	textColorChange = a.getBoolean(FrameworkResources.Styleable.WheelProgress_wheel_textColorChange, false);
        	roundCap = a.getBoolean(FrameworkResources.Styleable.WheelProgress_wheel_progress_round_cap, true);
        	
        	initPaints();
    	} finally {
    		// Recycled in finally so the TypedArray is released even if initPaints throws.
    		a.recycle();
    	}
	}
	
	/**
	 * -1 never equals a drawn fraction of 0 or more, so it marks the label as stale.
	 */
	float lastScale = -1;
	
	private int lastHeight = -1;
	private int lastWidth = -1;
	
	/**
	 * RGB triples spaced evenly across the 0..1 progress range; the first is black, used at zero
	 * progress.
	 */
	private static final int colorStops[][] = {
		{0, 0, 0},
		{0xcc,0,0},
		{0xf0,0x90,0},
		{0xe6,0xbc,0},
		{0xcc, 0, 0xa3},
		{0x84, 0x38, 0xfe},
		
			{0,0x71,0xdb},
		{0,0xaa,0xcc},
		{0,0xcc,0x8e},
		
		{0x9c, 0xcc, 0},
		{0x26, 0xb1, 0},
	};
	
	@SuppressLint("SetTextI18n")
	@Override
	protected void dispatchDraw(Canvas canvas) {
		final int height = canvas.getHeight();
		final int width = canvas.getWidth();
		if (arcBounds == null || lastHeight != height || lastWidth != width) {
			lastHeight = height;
			lastWidth = width;
			// Inset by the stroke width on every side so the thick stroke is not clipped at the
			// view edges.
			arcBounds = new RectF(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth);
		}
		
		// The layout editor has no animation running, so a fixed half ring and "50" are shown.
		if (isInEditMode()) {
			valueText.setText("50");
			canvas.drawArc(arcBounds, -90f, 360f, false, trackPaint);
			canvas.drawArc(arcBounds, -90f, 180f, false, progressPaint);
		} else {
			// This call also advances current, so every frame moves the animation one step.
			final float scale = getCurrentScale();
			
			canvas.drawArc(arcBounds, -90f, 360f, false, trackPaint);
			
			// adjust color
			hsv[0] = scale * 90f;
			int color = circleColor;
			int textColor = this.textColor;
			if (circleColor == Color.WHITE) {
				// Example: scale 0.25 gives range 2.5, so stops 2 and 3 are mixed half and half: r
				// = 240 + (230 - 240) * 0.5 = 235, g = 144 + (188 - 144) * 0.5 = 166, b = 0.
				float range = (colorStops.length - 1) * scale;
				int firstColorIndex = (int) range;
				int secondColorIndex = firstColorIndex + 1;
				// At scale 1 the range is 10, and this clamps the second index so the last stop is
				// used alone.
				if (secondColorIndex >= colorStops.length) {
					secondColorIndex = colorStops.length - 1;
				}
					
				int firstColor[] = colorStops[firstColorIndex];
				int secondColor[] = colorStops[secondColorIndex];
				
				float percentFromFirst = range - firstColorIndex;
				
				int r = (int) (firstColor[0] + (secondColor[0] - firstColor[0]) * percentFromFirst);
				int g = (int) (firstColor[1] + (secondColor[1] - firstColor[1]) * percentFromFirst);
				int b = (int) (firstColor[2] + (secondColor[2] - firstColor[2]) * percentFromFirst);
				
				color = Color.rgb(r, g, b);
				if (textColorChange) {
					textColor = color;
				}
			}
			
			// -90 degrees starts the sweep at the top, and it runs clockwise through 360 * scale
			// degrees.
			canvas.drawArc(arcBounds, -90f, 360f * scale, false, progressPaint);
			
		    post(listenerTask);
			
			// The label and ring color are only touched when the fraction changed, which avoids a
			// text update on every frame.
			if (lastScale != scale) {
				valueText.setText((percentFormat.format(scale * 100) + " %").toString());
				// A white text color is treated as "leave the TextView's own color".
				if (textColor != Color.WHITE) {
					valueText.setTextColor(textColor);
				}
				progressPaint.setColor(color);
            }
			
			lastScale = scale;
		}
		super.dispatchDraw(canvas);
	}
	
	float hsv[] = { 0f, 1f, 1f };
	
    protected long getRefreshInterval() {
    	return 10L;
    }
	
	@Override
	protected int getLayoutId() {
		return FrameworkResources.Layout.fw_widget_wheel_progress;
	}
	
	/**
	 * Reposts itself after each redraw while current has not passed target.
	 */
	private Runnable invalidateTask = new Runnable() {
		@Override
		public final void run() {
			invalidate();
			if (current <= target) {
				postDelayed(invalidateTask, getRefreshInterval());
            }
        }
    };
    
    private Runnable listenerTask = new Runnable() {
    	@Override
    	public final void run() {
    		if (getListener() != null) {
    			getListener();
    		}
    	}
    };
	
	/**
	 * Setting current to the raw progress puts it at or above progress / 100 for non-negative
	 * input, so getCurrentScale returns target at once and skips the animation.
	 */
	public void setProgressImmediate(float progress) {
    	lastScale = -1;
		setCurrent(progress);
    	setProgress(progress);
    }
    
    public float getCurrent() {
		return current;
	}
	
	public float getTarget() {
		return target;
	}
	
	public void setCurrent(float current) {
		this.current = current;
	}
	
	public void setTarget(float target) {
        this.target = target;
        post(invalidateTask);
    }
	
	public void setCircleColor(int circleColor) {
		this.circleColor = circleColor;
	}
	
	/**
	 * Returns target once current has reached it; otherwise it adds one increment to current and
	 * returns the new value. The result can end slightly above target on the last step.
	 */
	protected float getCurrentScale() {
    	if (current >= target) {
    		return target;
    	} else {
    		current = current + increment;
    		return current;
    	}
	}
    
    @Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
        // Starts the redraw loop when the view is attached; detaching removes the pending task so
        // the loop stops.
        post(invalidateTask);
	}
    
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
        removeCallbacks(invalidateTask);
	}
	
	public ProgressListener getListener() {
		return listener;
	}
	
	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}

	/**
	 * Takes a percentage: setProgress(75) gives target 0.75 and starts animating from the current
	 * value.
	 */
	public void setProgress(float progress) {
		target = progress / 100f;

		lastScale = -1;
		post(invalidateTask);
	}
}
