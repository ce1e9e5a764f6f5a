package ae.evdevio.usc.widget;

import ae.evdevio.android.framework.entity.Money;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.util.NumberUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Slider that splits 100% between seller and buyer. The increment buttons move the split by one
 * point, and dragging the handle sets it from the handle's position.
 */
public class SellerBuyerShareWidgetSimple extends BaseWidget2 implements View.OnClickListener, View.OnTouchListener {

    /**
     * The buyer's share. adjustPercent keeps it in 0..100, and the seller always gets 100 -
     * buyerPercent.
     */
    public int buyerPercent;
    /**
     * While false, touches return false and clicks are ignored.
     */
    public boolean enabled;
    private View draggedView;
    private View handle;
    private Money baseValue;
    private ImageView sellerIncrementButton;
    private ImageView buyerIncrementButton;
    private TextView sellerValueText;
    private TextView buyerValueText;
    private View sliderContainer;
    private float touchOffset;

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public SellerBuyerShareWidgetSimple(Context context) {
        super(context);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     * <p>
     * <p> The method onFinishInflate() will be called after all children have
     * been added.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public SellerBuyerShareWidgetSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style from a
     * theme attribute. This constructor of View allows subclasses to use their
     * own base style when they are inflating. For example, a Button class's
     * constructor would call this version of the super class constructor and
     * supply <code>R.attr.buttonStyle</code> for <var>defStyleAttr</var>. This
     * allows the theme's button style to modify all of the base view attributes
     * (in particular its background) as well as the Button class's attributes.
     *
     * @param context      The Context the view is running in, through which it can
     *                     access the current theme, resources, etc.
     * @param attrs        The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a
     *                     reference to a style resource that supplies default values for
     *                     the view. Can be 0 to not look for defaults.
     */
    public SellerBuyerShareWidgetSimple(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Keeps the handle's left edge between 0 and the container width minus the handle width, so
     * the handle never leaves the track.
     */
    private float clampOffset(View handle, float left) {
        float clampedLeft = left;

        if (clampedLeft < 0) {
            clampedLeft = 0f;
        }

        float maxValue = ((float) sliderContainer.getMeasuredWidth() - handle.getMeasuredWidth());
        if (clampedLeft > maxValue) {
            clampedLeft = maxValue;
        }
        return clampedLeft;
    }

    private void dragHandle(MotionEvent event) {
        if (draggedView != null) {
            // touchOffset keeps the finger on the same spot of the handle as at ACTION_DOWN, so
            // the handle does not jump to put its left edge under the finger.
            float left = event.getRawX() + touchOffset;
            left = clampOffset(draggedView, left);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) draggedView.getLayoutParams();
            params.leftMargin = Math.round(left);
            draggedView.setLayoutParams(params);
        }
    }

    private void adjustPercent(View v) {
        if (v == null) return;

        if (v == sellerIncrementButton) {
            // The seller button raises the seller's share by lowering the buyer's.
            --buyerPercent;
        } else if (v == buyerIncrementButton) {
            ++buyerPercent;
        } else if (v == handle) {
            int maxOffset = sliderContainer.getMeasuredWidth() - handle.getMeasuredWidth();
            // Example: a 300px container and 40px handle give 260. A left of 130 gives 130 * 100 /
            // 260 = 50. Integer division truncates.
            buyerPercent = handle.getLeft() * 100 / maxOffset;
        }

        // Clamped after every change, so repeated button presses stop at the ends.
        if (buyerPercent > 100) {
            buyerPercent = 100;
        }
        if (buyerPercent < 0) {
            buyerPercent = 0;
        }
    }

    @Override
    public final void initViews() {
        super.initViews();
        handle = findView(AppResources.ViewIds.handle);
        sellerIncrementButton = (ImageView) findView(AppResources.ViewIds.btn_increment_seller);
        buyerIncrementButton = (ImageView) findView(AppResources.ViewIds.btn_increment_buyer);
        sliderContainer = findView(AppResources.ViewIds.slider_container);
        sellerValueText = (TextView) findView(AppResources.ViewIds.txt_seller_val);
        buyerValueText = (TextView) findView(AppResources.ViewIds.txt_buyer_val);
        ViewUtils.setOnClickListener(sellerIncrementButton, this);
        ViewUtils.setOnClickListener(buyerIncrementButton, this);

        handle.setOnTouchListener(this);
        // Posted so it runs after layout, when measured widths are known. Earlier they are 0 and
        // the handle would be placed at 0.
        post(new Runnable() {
            @Override
            public void run() {
                updateViews(SellerBuyerShareWidgetSimple.this);
            }
        });
    }

    /**
     * v is the view that caused the update, and null is treated as this widget. Passing the handle
     * leaves its position to the drag code.
     */
    public final void updateViews(View v) {

        if (!enabled) {
            sellerIncrementButton.setImageDrawable(null);
            buyerIncrementButton.setImageDrawable(null);
        } else {
            setViewVisibility(AppResources.ViewIds.handle, VISIBLE);
            setViewVisibility(AppResources.ViewIds.btn_increment_seller, VISIBLE);
            setViewVisibility(AppResources.ViewIds.btn_increment_buyer, VISIBLE);
            setViewVisibility(AppResources.ViewIds.seller_offset, VISIBLE);
            setViewVisibility(AppResources.ViewIds.buyer_offset, VISIBLE);
        }

        if (v == null) {
            v = this;
        }

        int handleWidth = handle.getMeasuredWidth();
        int totalWidth = sliderContainer.getMeasuredWidth();
        float maxWidth = totalWidth - handleWidth;

        // the handle is positioned from the percentage unless it is the one being dragged
        if (v != handle) {
            // Example: a maxWidth of 260 and buyerPercent 25 put the handle's left margin at 65px.
            float offsetLeft = (maxWidth * buyerPercent) / 100;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) handle.getLayoutParams();
            params.leftMargin = (int) offsetLeft;

            handle.setLayoutParams(params);
        }

        // The seller figure is derived from buyerPercent, so the two labels always total 100%.
        String sellerPercentage = NumberUtils.formatDecimal(Float.valueOf(100 - buyerPercent)) + "%";
        String buyerPercentage = NumberUtils.formatDecimal(Float.valueOf(buyerPercent)) + "%";

        if (baseValue == null) {
            applyText(sellerValueText, sellerPercentage);
            applyText(buyerValueText, buyerPercentage);
        } else {
            // The seller amount is whatever remains of baseValue after the buyer's share, not a
            // separate percentage.
            Money buyerShare = baseValue.percent(buyerPercent);
            Money sellerShare = baseValue.subtract(buyerShare);
            String sellerAmount = sellerShare.asDisplayString(getContext());
            String buyerAmount = buyerShare.asDisplayString(getContext());

            applyText(sellerValueText, getResources().getString(AppResources.StringIds.sell_buyer_share_txt_fmt, sellerPercentage, sellerAmount));
            applyText(buyerValueText, getResources().getString(AppResources.StringIds.sell_buyer_share_txt_fmt, buyerPercentage, buyerAmount));
        }
    }

    public int getBuyerPercent() {
        return buyerPercent;
    }

    /**
     * @return layout resource ID inflated by this widget.
     */
    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.widget_seller_buyer_share_simple;
    }

    public int getSellerPercent() {
        return 100 - buyerPercent;
    }

    @Override
    public void onClick(View v) {
        if (enabled) {
            adjustPercent(v);
            updateViews(v);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (!enabled) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggedView = v;
                // Distance from the handle's x to the finger's screen x, held for the whole drag.
                touchOffset = draggedView.getX() - event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                dragHandle(event);
                // Applies the last move first, then ends the drag.
                draggedView = null;
                break;
            case MotionEvent.ACTION_MOVE:
                dragHandle(event);
                break;
        }
        // The percent is recomputed from the handle position on every touch event, including
        // ACTION_DOWN.
        adjustPercent(v);
        updateViews(v);
        return true;
    }

    /**
     * Only stored here. It shows in the labels at the next updateViews.
     */
    public void setBaseValue(Money value) {
        this.baseValue = value;
    }
}
