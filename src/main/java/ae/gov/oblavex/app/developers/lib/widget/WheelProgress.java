/*
 * Circular progress wheel: a full track ring, plus an arc that starts at 12 o'clock and sweeps the
 * current fraction of 360 degrees, plus a percent label in a child TextView. setProgress or
 * setTarget store a target fraction and post animationTask, which redraws every 10 ms. Each draw
 * calls getCurrentScale, which adds increment to current until current reaches the target. When
 * the circle color is white, the arc color is blended from a fixed table. The animation is
 * restarted on attach and cancelled on detach.
 */
package ae.gov.oblavex.app.developers.lib.widget;

import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.gov.oblavex.app.developers.lib.AppResources;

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


    float strokeWidth;
    boolean roundCap;
    float textSize;
    Paint trackPaint;
    Paint progressPaint;
    float[] hsv = {0, 1.0f, 1.0f};
    int trackColor = Color.BLACK;
    /**
     * Eleven RGB stops, indexes 0 to 10, one for each tenth of progress. They are used only when
     * circleColor is white.
     */
    private static final int[][] COLORS = new int[][]{
            new int[]{0, 0, 0}, // black
            new int[]{204, 0, 0}, // red
            new int[]{240, 144, 0},
            new int[]{230, 188, 0}, // yellow
            new int[]{204, 0, 163}, // purple
            new int[]{132, 56, 254},
            new int[]{0, 113, 219},
            new int[]{0, 170, 204}, // sky
            new int[]{0, 204, 142},
            new int[]{156, 204, 0},  // 9ccc00
            new int[]{38, 177, 0}
    };
    private ProgressListener listener;
    private Runnable animationTask = animationTask();
    private Runnable notifyTask = notifyTask();
    /**
     * Size of the canvas that arcBounds was last built for; -1 forces a build on the first draw.
     */
    private int lastHeight = -1;
    private int lastWidth = -1;

    int circleColor;
    int textColor;

    protected DecimalFormat percentFormat;
    boolean textColorChange = false;
    /**
     * current and target are fractions from 0 to 1, and increment is the step current takes on
     * each draw.
     */
    private float current;
    private float target;
    private float increment;
    private RectF arcBounds;
    /**
     * Default step when the increment attribute is absent, about 100 draws from empty to full.
     */
    private final float minIncrement = 0.01f;
    private TextView valueText;

    public WheelProgress(Context context) {
        super(context);
    }

    public WheelProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Rebuilds both paints from the current fields, so it must run again after strokeWidth,
     * circleColor, trackColor, roundCap or textSize change. It needs valueText to be found
     * already.
     */
    private void initPaints() {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(circleColor);
        progressPaint.setStrokeWidth(strokeWidth);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(trackColor);

        // A corner radius of half the stroke rounds the arc's joins to match the stroke width.
        progressPaint.setPathEffect(new CornerPathEffect(progressPaint.getStrokeWidth() / 2f));
        if (roundCap)
            progressPaint.setStrokeCap(Paint.Cap.ROUND);

        valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    public final void initViews() {
        super.initViews();
        strokeWidth = 10;
        circleColor = Color.RED;

        trackColor = 0x4F888888;

        valueText = findTypedView(AppResources.ViewIds.txt_val);
        increment = 0.01f;
        initPaints();
        // English locale keeps Western digits and a dot separator whatever the device locale is.
        // With zero to two fraction digits, 45.5 prints as "45.5" and 45.0 as "45".
        percentFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        percentFormat.setDecimalSeparatorAlwaysShown(false);
        DecimalFormatSymbols symbols = percentFormat.getDecimalFormatSymbols();
        percentFormat.setDecimalFormatSymbols(symbols);
        percentFormat.setMinimumFractionDigits(0);
        percentFormat.setMaximumFractionDigits(2);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void dispatchDraw(Canvas canvas) {
        final int viewHeight = canvas.getHeight();
        final int viewWidth = canvas.getWidth();

        // The bounds are rebuilt only when the canvas size changes, which avoids allocating on
        // every animation frame.
        if (arcBounds == null || lastHeight != viewHeight || lastWidth != viewWidth) {
            lastHeight = viewHeight;
            lastWidth = viewWidth;
            // Inset by the whole stroke width on each side, so the stroke, which is centred on the
            // oval's edge, stays inside the canvas.
            arcBounds = new RectF(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewHeight - strokeWidth);
        }

        // The layout preview has no animation, so it shows a fixed half circle and "50".
        if (isInEditMode()) {
            valueText.setText("50");
            canvas.drawArc(arcBounds, -90, 360, false, trackPaint);
            canvas.drawArc(arcBounds, -90, 180, false, progressPaint);
        } else {
            // Each draw advances the animation, so the speed depends on how often the view is
            // drawn.
            float ratio = getCurrentScale();
            float score = ratio * 100f;
            valueText.setText((percentFormat.format(score) + " %").toString());
            canvas.drawArc(arcBounds, -90, 360, false, trackPaint);
            hsv[0] = ratio * 90;
            int color = circleColor;
            int tColor = textColor;
            // Worked case: a ratio of 0.45 gives degree 4.5, from 4, to 5 and normalized 0.5.
            // Blending {204,0,163} halfway to {132,56,254} gives rgb(168, 28, 208). At a ratio of
            // 1.0 the clamp keeps to at 10.
            if (circleColor == Color.WHITE) { // default, then change color to color scheme
                float degree = ratio * 10f;
                int from = (int) degree; // from color index
                int to = (from + 1) > 10 ? 10 : (from + 1);// next-to color index
                float normalized = degree - from;  // % of color distance
                int[] fromRgb = COLORS[from];
                int[] toRgb = COLORS[to];
                color = Color.rgb((int) (fromRgb[0] + (toRgb[0] - fromRgb[0]) * normalized),
                        (int) (fromRgb[1] + (toRgb[1] - fromRgb[1]) * normalized),
                        (int) (fromRgb[2] + (toRgb[2] - fromRgb[2]) * normalized));
                if (textColorChange) {
                    tColor = color;
                }
            }
            // White counts as "leave the label's color as it is", so the default white textColor
            // changes nothing unless textColorChange put the blended color in tColor.
            if (tColor != Color.WHITE) {
                valueText.setTextColor(tColor);
            }
            progressPaint.setColor(color);

            canvas.drawArc(arcBounds, -90, ratio * 360, false, progressPaint);

            post(notifyTask);
        }

        // Children, including the value label, are drawn after the arcs so they sit on top.
        super.dispatchDraw(canvas);
    }

    private Runnable notifyTask() {
        return new Runnable() {
            @Override
            public void run() {
                if (getListener() != null) {
                    // The listener declares no callback, so nothing is notified
                    getListener();
                    float value = current;
                }
            }
        };
    }

    private Runnable animationTask() {
        return new Runnable() {
            @Override
            public void run() {
                invalidate();
                // The task keeps reposting itself while current is at or below target. The
                // drawing, through getCurrentScale, is what moves current forward.
                if (current <= target) {
                    postDelayed(animationTask, getRefreshInterval());
                }
            }
        };
    }

    protected long getRefreshInterval() {
        return 10l;
    }

    protected float getCurrentScale() {
        // Once current has reached or passed the target, the target itself is returned, so a
        // smaller new target is jumped to rather than animated down.
        if (current >= target) {
            return target;
        }
        current += increment;
        return current;
    }

    public float getCurrent() {
        return current;
    }

    public float getTarget() {
        return target;
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.widget_wheel_progress;
    }

    /**
     * Set the current value
     */
    public void setCurrent(float current) {
        this.current = current;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public ProgressListener getListener() {
        return listener;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setProgress(float progress) {
        // Converts percent to the fraction the animation uses: 45 becomes 0.45.
        this.target = progress / 100;// percentage
        post(animationTask);
    }

    public void setProgressImmediate(float progress) {
        setCurrent(progress);
        setProgress(progress);
    }

    /**
     * Unlike setProgress, takes the fraction directly, with no division by 100.
     */
    public void setTarget(float target) {
        this.target = target;
        post(animationTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the step loop, so a value set while detached animates once the view is shown.
        post(animationTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-reposting task so it does not keep running for a view that is off screen.
        removeCallbacks(animationTask);
    }


    @Override
    public final void applyAttributes(Context context, AttributeSet attrs, int defStyle) {
        super.applyAttributes(context, attrs, defStyle);
        final TypedArray attributes = context.obtainStyledAttributes(attrs,
                AppResources.StyleableIds.WheelProgress);

        if (attributes != null) {
            try {
                // Fallbacks: a 10-pixel stroke, white circle and text (white turns on the blended
                // colors), and 14sp text.
                strokeWidth = attributes.getDimension(AppResources.StyleableIds.WheelProgress_wheel_strokeWidth, 10);

                circleColor = attributes.getColor(AppResources.StyleableIds.WheelProgress_wheel_circleColor, Color.WHITE);
                textColor = attributes.getColor(AppResources.StyleableIds.WheelProgress_wheel_textColor, Color.WHITE);
                trackColor = attributes.getColor(AppResources.StyleableIds.WheelProgress_wheel_trackColor, 0x4F888888);
                current = attributes.getFloat(AppResources.StyleableIds.WheelProgress_wheel_start, 0);

                // Acceptable value range: [0, 1]
                target = attributes.getFloat(AppResources.StyleableIds.WheelProgress_wheel_target, 0);
                increment = attributes.getFloat(AppResources.StyleableIds.WheelProgress_wheel_increment, minIncrement);
                textSize = attributes.getDimension(AppResources.StyleableIds.WheelProgress_wheel_textSize,
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
                textColorChange = attributes.getBoolean(AppResources.StyleableIds.WheelProgress_wheel_textColorChange, false);
                // Round caps are on unless the attribute turns them off.
                roundCap = attributes.getBoolean(AppResources.StyleableIds.WheelProgress_wheel_progress_round_cap, true);
                // Paints are rebuilt so the values read from the attributes take effect.
                initPaints();
            } finally {
                attributes.recycle();
            }
        }
    }


    public interface ProgressListener {
    }


}
