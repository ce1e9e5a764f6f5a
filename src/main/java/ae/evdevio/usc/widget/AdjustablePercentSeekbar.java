/*
 * Percentage slider from 0 to 100 whose value changes by dragging a handle along a track or by
 * tapping two buttons: btnIncrementSeller lowers it by one and btnIncrementBuyer raises it by one.
 * A touch or a click first updates value through adjustValue. applyPosition then moves the handle
 * to match, swaps the button images by edit mode and reports the value to the listener. The pixel
 * math uses measured widths, so init posts the first refresh to run after layout. Touches and
 * clicks are ignored unless editMode is true. setValue and setEditMode re-apply the position from
 * code.
 */
package ae.evdevio.usc.widget;

import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.evdevio.usc.AppResources;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class AdjustablePercentSeekbar extends BaseWidget2 implements View.OnClickListener, View.OnTouchListener {
    private ImageView btnIncrementBuyer;
    private ImageView btnIncrementSeller;
    /**
     * These are the images the two buttons had in the inflated layout, kept so that edit mode can
     * restore them after non-edit mode clears them.
     */
    private Drawable buyerDrawable;
    private Drawable sellerDrawable;
    private View handle;
    private View sliderContainer;
    private int value;
    private ValueChangeListener changeListener;
    /**
     * Gates all touch and click input; it is public, but assigning it directly skips the refresh
     * that setEditMode performs.
     */
    public boolean editMode;

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP, so moveHandle does nothing outside a drag.
     */
    private View draggedView;
    /**
     * Distance from the finger's raw screen x to the view's x at ACTION_DOWN, added back on every
     * move so the handle keeps its grip point instead of jumping under the finger.
     */
    private float touchOffset;

    public interface ValueChangeListener {
        void onValueChanged(AdjustablePercentSeekbar slider, int value, boolean fromSlider);
    }

    public AdjustablePercentSeekbar(Context context) {
        super(context);
    }

    public AdjustablePercentSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AdjustablePercentSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps a left margin between 0 and the container width minus the view's width; with a 300 px
     * container and a 40 px handle, 280 becomes 260 and -5 becomes 0.
     */
    private float clampX(View targetView, float x) {
        if (x < 0) x = 0;
        final float maxX = sliderContainer.getMeasuredWidth() - targetView.getMeasuredWidth();
        if (x > maxX) x = maxX;
        return x;
    }

    private void moveHandle(final MotionEvent e) {
        if (draggedView == null) return;

        // Raw screen x is used because event x is relative to the view being moved, which would
        // shift under the finger as the handle moves.
        final float x = clampX(draggedView, e.getRawX() + touchOffset);
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) draggedView.getLayoutParams();
        params.leftMargin = Math.round(x);
        draggedView.setLayoutParams(params);
    }

    private void applyPosition(final View v, final boolean fromSlider) {
        // Outside edit mode only the button images are cleared; no child is hidden here.
        if (!editMode) {
            btnIncrementSeller.setImageDrawable(null);
            btnIncrementBuyer.setImageDrawable(null);
        } else {
            btnIncrementSeller.setImageDrawable(sellerDrawable);
            btnIncrementBuyer.setImageDrawable(buyerDrawable);
            super.setChildVisibility(AppResources.ViewIds.handle, View.VISIBLE);
            super.setChildVisibility(AppResources.ViewIds.btn_increment_seller, View.VISIBLE);
            super.setChildVisibility(AppResources.ViewIds.btn_increment_buyer, View.VISIBLE);
            super.setChildVisibility(AppResources.ViewIds.seller_offset, View.VISIBLE);
            super.setChildVisibility(AppResources.ViewIds.buyer_offset, View.VISIBLE);
        }

        // A null view, as passed by setValue and setEditMode, stands for the widget itself, which
        // makes the handle follow value below.
        final View targetView = v == null ? this : v;

        final int handleWidth = handle.getMeasuredWidth();
        final int track = sliderContainer.getMeasuredWidth();
        // Skipped while the handle itself is the source, so the position the finger set is not
        // snapped to the whole-number percentage.
        if (targetView != handle) {
            // Integer math: with a 300 px track and a 40 px handle, value 25 gives (300 - 40) * 25
            // / 100 = 65.
            final int left = (track - handleWidth) * value / 100;
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) handle.getLayoutParams();
            params.leftMargin = left;
            handle.setLayoutParams(params);
        }

        // Runs on every apply, including setValue, setEditMode and the initial refresh; fromSlider
        // tells the listener whether user input caused it.
        if (changeListener != null) {
            changeListener.onValueChanged(this, value, fromSlider);
        }
    }

    /**
     * A button click moves value by one. The handle case inverts the formula in applyPosition
     * using the handle's left edge from the most recent layout pass: left 65 on a 260 px usable
     * track gives 100 * 65 / 260 = 25. The result is then clamped to 0..100, so clicks past either
     * end have no effect.
     */
    private void adjustValue(View v) {
        if (v == null) return;
        if (v == btnIncrementSeller) value--;
        else if (v == btnIncrementBuyer) value++;
        else if (v == handle) {
            final int handleWidth = handle.getMeasuredWidth();
            final int track = sliderContainer.getMeasuredWidth();
            final int realTrack = track - handleWidth;
            final int left = handle.getLeft();
            value = 100 * left / realTrack;
        }

        if (value > 100) value = 100;
        if (value < 0) value = 0;
    }

    @Override
    public final void init() {
        super.init();
        handle = findView(AppResources.ViewIds.handle);
        btnIncrementSeller = (ImageView) findView(AppResources.ViewIds.btn_increment_seller);
        btnIncrementBuyer = (ImageView) findView(AppResources.ViewIds.btn_increment_buyer);
        // Captured before any applyPosition call can set these images to null.
        sellerDrawable = btnIncrementSeller.getDrawable();
        buyerDrawable = btnIncrementBuyer.getDrawable();
        sliderContainer = findView(AppResources.ViewIds.slider_container);

        ViewUtils.setOnClickListener(btnIncrementSeller, this);
        ViewUtils.setOnClickListener(btnIncrementBuyer, this);
        handle.setOnTouchListener(this);

        // Posted so that it runs after the first layout, when the measured widths needed for the
        // handle position are known.
        post(new Runnable() {
            @Override public void run() {
                refresh(AdjustablePercentSeekbar.this);
            }
        });
    }

    @Override
    public void onClick(final View v) {
        // Clicks outside edit mode are dropped.
        if (editMode) {
            adjustValue(v);
            applyPosition(v, true);
        }
    }

    public final void refresh(final View v) {
        applyPosition(v, false);
    }

    /**
     * Accepts only 0 through 100 inclusive; a value such as 101 or -1 throws instead of being
     * clamped.
     */
    public final void setValue(final int value) {
        if (0 <= value && value <= 100) {
            this.value = value;
            applyPosition(null, false);
        } else {
            throw new RuntimeException("Invalid value" + value);
        }
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.widget_adjustable_seekbar;
    }

    public int getValue() {
        return value;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false outside edit mode leaves the event unconsumed, so no drag starts.
        if (!editMode) return false;
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            draggedView = v;
            touchOffset = v.getX() - event.getRawX();
        } else if (action == MotionEvent.ACTION_UP) {
            moveHandle(event);
            draggedView = null;
        } else if (action == MotionEvent.ACTION_MOVE) {
            moveHandle(event);
        }
        // Runs for every action, ACTION_DOWN and any other action included, so the value and the
        // listener track the handle throughout the gesture.
        adjustValue(v);
        applyPosition(v, true);

        // Consuming ACTION_DOWN is what lets the later move and up events reach this listener.
        return true;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Re-applies right away so the button images and child visibility reflect the new mode.
        applyPosition(null, false);
    }   
    
    public void setOnChangeListner(final ValueChangeListener changeListener){
        this.changeListener = changeListener;
        
    }
}
