/*
 * Two-thumb range slider for a budget, where thumb positions map to values on a two-part linear
 * scale: the first 10/19 of the usable width covers 0 to unit and the rest covers unit to ten
 * times unit. Dragging a thumb changes its left margin, clamped so the thumbs cannot pass each
 * other. A posted task then converts the laid-out left edge back to minimum or maximum and
 * refreshes the highlighted track segment and the value labels. setRange works the other way,
 * placing the thumbs from values; because positions need laid-out widths, several steps wait or
 * retry after 200 ms. onDraw also paints tick marks and three scale labels under the track.
 */
package ae.evdevio.usc.widget;

import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.evdevio.usc.AppResources.LayoutIds;
import ae.evdevio.usc.AppResources.StringIds;
import ae.evdevio.usc.AppResources.ViewIds;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class BudgetWidget extends BaseWidget2 {

    private View thumbOne;
    private View thumbTwo;
    /**
     * Pixel spacing between tick marks, set by computeMetrics.
     */
    private float step;
    View thumbWrapper;
    private View trackContainer;
    private Paint linePaint;
    private Paint tickPaint;
    private Paint labelPaint;
    private int trackLeft;
    private int trackBottom;
    private int tickY;
    private int labelY;
    View thumbMin;
    View thumbMax;
    private View selectedTrack;
    private int trackRight;

    /**
     * Current range in value units; unit marks the 10/19 breakpoint of the scale.
     */
    float minimum;
    float maximum;

    /**
     * Wrapper top seen by the last readLayoutMetrics; onDraw recomputes the metrics when it
     * differs.
     */
    private int lastTop;
    private int tickCount = 10;

    private DecimalFormat formatSmall;
    private DecimalFormat formatMid;
    private DecimalFormat formatLarge;

    TextView labelMin;
    TextView labelMax;
    /**
     * Thumb under the finger between ACTION_DOWN and ACTION_UP, null otherwise.
     */
    View draggedThumb;
    float dragOffset;

    private int tickLength = 7;
    private int labelPadding = 7;
    private int labelGap =5;
    /**
     * Number of tick marks drawn, separate from tickCount, which only sets their spacing.
     */
    private int steps=20;
    private float minUnit=100f;
    /**
     * Breakpoint value between the two scale segments and the divisor used when formatting.
     */
    private float unit=1000f;
    private int trackWidth;
    private String lowLabel="100K";
    private String midLabel="1M";
    private String highLabel="10M";

    

    public BudgetWidget(
            Context context) {
        super(context);

    }

    public BudgetWidget(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);

    }

    public BudgetWidget(
            Context context,
            AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Picks the format and scale by magnitude: 20000 shows as 20M, 5000 as 5.00M, and 500 or
     * exactly 1000 as the raw number with a K suffix. Returns the input unchanged.
     */
    private float formatValue(float value, final TextView label) {
        float unt=unit;
        DecimalFormat format = value >= unt * 10 ? formatLarge : value > unt ? formatMid : formatSmall;
        double val = value >= unt * 10 ? value / unt : value > unt ? value / unt : value;
        label.setText(format.format(val));
        return value;
    }

    /**
     * Maps a value to a left margin within max pixels. With max 190 the breakpoint du is 100: 500
     * maps to 50, 5500 to 100 + 4500 / 9000 * 90 = 145, and 10000 to 190.
     */
    private float toPixel(float value, float max) {
        final float du = (max * 10f / 19f); // distance up until one million
        if (value < unit)
        {
            final float u = value / unit;
            return  u * du; // should be up until du
        }
        else {
			final float valChange = (value - unit);
			final float div = (unit * 9);
			final float valChangeFr = valChange / div;
			final float restDst = max - du;
			return  du + valChangeFr * restDst; // one million plus the fraction of the remaining distance
		}
    }

    /**
     * Centres each label on its thumb in the parent's coordinates by adding the wrapper's left
     * offset, using widths from the last layout, then rewrites both label texts from minimum and
     * maximum.
     */
    final void repositionLabels() {  
        final RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) labelMin.getLayoutParams();
        leftParams.leftMargin = thumbMin.getLeft() + thumbMin.getWidth() / 2 + thumbWrapper.getLeft() - labelMin.getWidth() / 2;
        labelMin.setLayoutParams(leftParams);

        final RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) labelMax.getLayoutParams();
        rightParams.leftMargin = thumbMax.getLeft() + thumbMax.getWidth() / 2 + thumbWrapper.getLeft() - labelMax.getWidth() / 2;
        labelMax.setLayoutParams(rightParams);

        labelMax.invalidate();
        labelMin.invalidate();

        invalidate();

        formatValue(minimum, labelMin);
        formatValue(maximum, labelMax);
    }

    /**
     * Inverse of toPixel for the same max: with max 190, 145 pixels give 1000 + 45 / 90 * 9 * 1000
     * = 5500, and 50 pixels give 500.
     */
    final float toValue(final float pixels, final float max) {
        final float du = (max * 10f / 19f); // distance up until one million
        
        if (pixels < du) {
			final float decade = pixels / du;
			return decade * unit;
		} else {
			return unit + (pixels - du) / (max - du) * 9f * unit;
		}
    }

    private void repositionThumbs() {
        // Usable width is the wrapper minus one thumb; the min thumb's width is used for both
        // thumbs.
        final float max = thumbWrapper.getWidth() - thumbMin.getWidth();
        // Zero before the first layout; the task retries every 200 ms until the wrapper has a
        // width.
        if (max <= 0) {
            postDelayed(new Runnable() {
                @Override public void run() {
                    repositionThumbs();
                }
            }, 200);
            return;
        }
        final float min = toPixel(minimum, max);
        final float max2 = toPixel(maximum, max);

        final RelativeLayout.LayoutParams scrollingParams1 = (RelativeLayout.LayoutParams) thumbMin.getLayoutParams();
        scrollingParams1.leftMargin = Math.round( min);
        thumbMin.setLayoutParams(scrollingParams1);

        final RelativeLayout.LayoutParams kk = (RelativeLayout.LayoutParams) thumbMax.getLayoutParams();
        final int left = Math.round(max2);
        kk.leftMargin = left;
        thumbMax.setLayoutParams(kk);

        // Delayed so the new margins are laid out before updateTrack and repositionLabels read the
        // thumbs' left edges.
        postDelayed(new Runnable() {
            @Override public void run() {
                updateTrack();
                repositionLabels();
            }
        }, 200);
    }

    /**
     * Stretches the selected-track view from the min thumb's left edge to the max thumb's left
     * edge, retrying every 200 ms while the track container has no width. It always returns true.
     */
    final boolean updateTrack() {
        final float width = trackContainer.getWidth();
        if ( width <= 0) {
            postDelayed(new Runnable() {
                @Override public void run() {
                    updateTrack();
                }
            }, 200);
        } else{
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selectedTrack.getLayoutParams();
            params.leftMargin = thumbMin.getLeft();
            params.width = thumbMax.getLeft() - thumbMin.getLeft();
            selectedTrack.setLayoutParams(params);
            repositionLabels();
        }
        return true;
    }

    private void computeMetrics() {
        // Divides the track into tickCount * 2 - 1 gaps: with tickCount 10 and a 380 px track,
        // step is 20.
        step = (float) trackWidth / (tickCount * 2f - 1f);
        // Ticks start labelPadding below the track bottom; the scale labels start labelGap plus
        // another labelPadding below that.
        tickY = trackBottom + labelPadding;
        labelY = tickY + labelGap + labelPadding;
    }

    private void readLayoutMetrics() {
        // Skipped until init has found the views.
        if (thumbWrapper != null) {
            trackLeft = trackContainer.getLeft() + thumbWrapper.getLeft();
            trackRight = trackContainer.getRight();
            // Track bottom in the widget's coordinates: the wrapper bottom less the container's
            // bottom margin.
            trackBottom = thumbWrapper.getBottom() - ((RelativeLayout.LayoutParams) trackContainer.getLayoutParams()).bottomMargin;
            lastTop = thumbWrapper.getTop();
            trackWidth = trackContainer.getWidth();
        }
    }

    @Override public final void init() {
        super.init();
        
        // US symbols keep '.' as the decimal separator of formatMid whatever the device locale.
        final DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        formatSmall = new DecimalFormat("#K");
        formatMid = new DecimalFormat("##.00M");
        formatLarge = new DecimalFormat("#M");
        formatSmall.setDecimalFormatSymbols(symbols);
        formatMid.setDecimalFormatSymbols(symbols);
        formatLarge.setDecimalFormatSymbols(symbols);
        
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#FFCFE3ED"));
        setWillNotDraw(false);
        setBackgroundColor(Color.parseColor("#FFABC9E1"));
        tickPaint = new Paint();
        tickPaint.setColor(Color.BLACK);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // Scale labels drawn on the canvas copy this TextView's text size so they match the text
        // in the layout.
        final TextView dummy = (TextView) findView(ViewIds.dummy_label);
        final float ts = dummy.getTextSize();
        labelPaint.setTextSize(ts);

        thumbOne = findView(ViewIds.thumb_1);
        thumbTwo = findView(ViewIds.thumb_2);
        thumbWrapper = findView(ViewIds.thumb_wrapper);
        trackContainer = findView(ViewIds.track_container);
        // These are the same views as thumbOne and thumbTwo; the touch and layout code uses these
        // names.
        thumbMin = findView(ViewIds.thumb_1);
        thumbMax = findView(ViewIds.thumb_2);
        selectedTrack = findView(ViewIds.selected_track);

        labelMin = (TextView) findView(ViewIds.val_1);
        labelMax = (TextView) findView(ViewIds.val_2);

        final OnClickListener onLabelClick = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Labels can overlap when the thumbs are close; tapping one raises it above the
                // other.
                view.bringToFront();
            }
        };

        labelMin.setOnClickListener(onLabelClick);
        labelMax.setOnClickListener(onLabelClick);

        final OnTouchListener onTouchListener = new OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    draggedThumb = v;
                    // Offset between the thumb's x and the finger's raw x, kept so the thumb
                    // follows the finger without jumping.
                    dragOffset = v.getX() - event.getRawX();
                } else if (action == MotionEvent.ACTION_UP) {
                    final float value;
                    float min = 0;
                    if (draggedThumb != null) {
                        value = event.getRawX() + dragOffset;
                        // By default a thumb may move from 0 to the wrapper width minus its own
                        // width.
                        float max = thumbWrapper.getWidth() - draggedThumb.getWidth();
                        if (draggedThumb == thumbMin) {
                            // The min thumb stops half a thumb width left of the max thumb: with
                            // the max thumb at 150 and 20 px thumbs, its limit is 140.
                            max = thumbMax.getLeft() - draggedThumb.getWidth() / 2;
                        } else if (draggedThumb == thumbMax) {
                            // The max thumb cannot go left of the min thumb's left edge plus half
                            // its width.
                            min = thumbMin.getLeft() + thumbMin.getWidth() / 2;
                        }

                        final float newValue = value <= min ? min : value >= max ? max : value;
                        final RelativeLayout.LayoutParams scrollingParams1 = (RelativeLayout.LayoutParams) draggedThumb.getLayoutParams();;
                        scrollingParams1.leftMargin = Math.round(newValue);
                        draggedThumb.setLayoutParams(scrollingParams1);

                        // Captured because draggedThumb is set to null before the posted task
                        // runs.
                        final View releasedThumb = draggedThumb;
                        // Posted so that getLeft reflects the margin just set before it is
                        // converted to a value.
                        post(new Runnable() {
                            @Override public void run() {
                                final View targetHandle = releasedThumb;
                                // Uses the same usable width as repositionThumbs, so toValue
                                // inverts toPixel.
                                final float totalMax = thumbWrapper.getWidth() - thumbMin.getWidth();
                                if (targetHandle == thumbMin) {
                                    minimum = toValue(thumbMin.getLeft(), totalMax);
                                    labelMin.bringToFront();
                                }

                                if (targetHandle == thumbMax) {
                                    maximum = toValue(thumbMax.getLeft(), totalMax);
                                    labelMax.bringToFront();
                                }
                                findView(ViewIds.value_container).invalidate();

                                updateTrack();
                                repositionLabels();
                            }
                        });
                    }
                    draggedThumb = null;
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // thumb interception-----------------------
                    final float value;
                    float min = 0;
                    if (draggedThumb != null) {
                        value = event.getRawX() + dragOffset;
                        float max = thumbWrapper.getWidth() - draggedThumb.getWidth();
                        if (draggedThumb == thumbMin) {
                            max = thumbMax.getLeft() - draggedThumb.getWidth() / 2;
                        } else if (draggedThumb == thumbMax) {
                            min = thumbMin.getLeft() + thumbMin.getWidth() / 2;
                        }

                        final float newValue = value <= min ? min : value >= max ? max : value;
                        final RelativeLayout.LayoutParams scrollingParams1 = (RelativeLayout.LayoutParams) draggedThumb.getLayoutParams();;
                        scrollingParams1.leftMargin = Math.round(newValue);
                        draggedThumb.setLayoutParams(scrollingParams1);

                        // Reads draggedThumb when it runs, so the field's value at that moment
                        // picks which end of the range is updated.
                        post(new Runnable() {
                            @Override public void run() {
                                final View targetHandle = draggedThumb;
                                final float totalMax = thumbWrapper.getWidth() - thumbMin.getWidth();
                                if (targetHandle == thumbMin) {
                                    minimum = toValue(thumbMin.getLeft(), totalMax);
                                    labelMin.bringToFront();
                                }

                                if (targetHandle == thumbMax) {
                                    maximum = toValue(thumbMax.getLeft(), totalMax);
                                    labelMax.bringToFront();
                                }
                                findView(ViewIds.value_container).invalidate();

                                updateTrack();
                                repositionLabels();
                            }
                        });
                    }


                }


                // Every event is consumed, so the thumb keeps receiving the rest of the gesture.
                return true;


            }
        };

        thumbMin.setOnTouchListener(onTouchListener);
        thumbMax.setOnTouchListener(onTouchListener);

    }

	 
    /**
     * Stores the values and places the thumbs only after 200 ms, so getMinimum and getMaximum
     * return the old range until then.
     */
    public final void setRange(final float minimum, final float maximum) {

        postDelayed(new Runnable() {
            @Override public void run() {
                BudgetWidget.this.maximum = maximum;
                BudgetWidget.this.minimum = minimum;
                repositionThumbs();

            }

        }, 200);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.widget_budget_slider;
    }

    public float getMaximum() {
        return maximum;
    }

    public float getMinimum() {
        return minimum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputes the tick metrics when the wrapper has moved since the last read.
        if (thumbWrapper.getTop() != lastTop) {
            readLayoutMetrics();
            computeMetrics();

        }        
        // Ticks sit at step * i from trackLeft; with 20 ticks and tickCount 10 the last is at 19 *
        // step, the full track width.
        for (int i = 0; i < this.steps; i++) {
            canvas.drawLine(step * i + trackLeft, tickY, step * i + trackLeft, tickY + tickLength, tickPaint);
        }

        final Rect bounds = new Rect();
        // Each scale label is its short text followed by a currency string resource.
        final String label1 = lowLabel+" "+getString(StringIds.fw_aed);
        final String label2 = midLabel+" "+getString(StringIds.fw_aed);
        final String label3 = highLabel+" "+getString(StringIds.fw_aed);

        // The height of the first label alone sets the baseline for all three.
        labelPaint.getTextBounds(label1, 0, label1.length(), bounds);

        final int labelY2 = labelY + bounds.height() + labelPadding;

        // Ticks 1, 10 and 19 lie at 1/19, 10/19 and 19/19 of the track, the same fractions where
        // toPixel places the values 100, 1000 and 10000 when unit is 1000.
        canvas.drawText(label1, step + trackLeft, labelY2, labelPaint);
        canvas.drawText(label2, step * 10 + trackLeft, labelY2, labelPaint);
        canvas.drawText(label3, step * 19 + trackLeft, labelY2, labelPaint);

    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Refreshes the cached track geometry so the ticks follow the new size.
        super.onSizeChanged(w, h, oldw, oldh);   
        readLayoutMetrics();
        computeMetrics();
        
        
    }

    public void setTypeface(Typeface typeface) {
        tickPaint.setTypeface(typeface);
        invalidate();

    }
}
