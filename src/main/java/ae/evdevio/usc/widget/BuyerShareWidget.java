/*
 * Renders each buyer's share of a purchase as a stacked bar inside a LinearLayout whose weight sum
 * is 100, so each row's height follows its percent. setData rebuilds the bar on every call. It
 * adds one nested BuyerShareItem per party with a nonzero share, shades the rows from darker to
 * lighter along one hue, and picks black or white text by brightness. It then enlarges the wrapper
 * so the smallest share can reach a minimum height. initViews must run first so that the wrapper
 * reference exists.
 */
package ae.evdevio.usc.widget;

import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.entity.BuyingShareData;
import ae.evdevio.usc.entity.contract.Party;
import ae.evdevio.usc.util.NumberUtils;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class BuyerShareWidget extends BaseWidget2 {

    /**
     * Container holding one row per buyer; it is looked up in initViews and emptied at the start
     * of every setData.
     */
    private LinearLayout buyerWrapper;

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public BuyerShareWidget(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        super.initViews();
        buyerWrapper = (LinearLayout) findView(AppResources.ViewIds.buyer_wrapper);
    }

    /**
     * @return layout resource ID inflated by this widget.
     */
    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.widget_buyer_share;
    }

    public void setData(BuyingShareData buyingShareData) {

        // Clearing first lets setData be called repeatedly without rows piling up; with null or
        // empty data the bar just stays empty.
        buyerWrapper.removeAllViews();
        buyerWrapper.setWeightSum(100f);


        if (buyingShareData != null && buyingShareData.parties != null && buyingShareData.parties.size() > 0) {

            List<BuyerShareItem> itemList = new ArrayList<>();
            float totalPercentage = 100f;
            // Tracks the smallest nonzero share, starting from 100, for the height check at the
            // end.
            float minShareValue = totalPercentage;

            for (Party buyer : buyingShareData.parties) {
                // Null or zero shares get no row, since a zero weight would give a zero-height
                // row.
                if (buyer.buyingSharePercent != null && buyer.buyingSharePercent != 0) {
                    BuyerShareItem item = new BuyerShareItem(getContext());
                    item.setData(buyer);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                    // The weight equals the percent, so against the sum of 100 a buyer holding 25
                    // percent takes a quarter of the height.
                    params.weight = buyer.buyingSharePercent;
                    buyerWrapper.addView(item, params);
                    if (buyer.buyingSharePercent < minShareValue) {
                        minShareValue = buyer.buyingSharePercent;
                    }
                    itemList.add(item);
                }
            }

            float[] startColor = new float[3];
            Color.RGBToHSV(30, 30, 45, startColor);

            // Brightness values spread evenly over 0.5 to 1.0. With three rows the step is about
            // 0.167, giving 0.667, 0.833 and 1.0, so the last row is at full brightness.
            float step = 0.5f / ((itemList.size() * 1f));
            int i = 0;

            for (BuyerShareItem item : itemList) {

                float[] shade = new float[3];
                // Hue and saturation are copied from the fixed start color; only the value channel
                // changes from row to row.
                shade[0] = startColor[0];
                shade[1] = startColor[1];
                ++i;
                shade[2] = (step * i) + 0.5f;


                int color = Color.HSVToColor(shade);
                item.setBackgroundColor(color);
                double r = Color.red(color);
                double g = Color.green(color);
                double b = Color.blue(color);
                // The red, green and blue weights are the usual luma coefficients for perceived
                // brightness.
                double p = r * .299 + g * .587 + b * .114; // perceived brightness
                double darkLimit = 0.5;
                p = p / 255; // normalize [0, 1]
                int textColor = 255;

                // Text turns black when normalized brightness is above 0.5 and stays white
                // otherwise, which keeps contrast against the row shade.
                if (1 - p < darkLimit) {
                    textColor = 0;
                }

                textColor = Color.rgb(textColor, textColor, textColor);
                item.setTextColor(textColor);
            }

            int minHeight = getResources().getDimensionPixelSize(AppResources.DimenIds.buyer_share_item_min_height);
            int wrapperMinHeight = getResources().getDimensionPixelSize(AppResources.DimenIds.buyer_share_wrapper_min_height);

            // grow the wrapper so that the smallest share still gets the minimum item height
            if (minHeight > (int) (wrapperMinHeight * minShareValue / 100f)) {
                // Example: a minimum row height of 40 px, a wrapper minimum of 200 px and a
                // smallest share of 10 give 200 * 10 / 100 = 20, which is under 40. The height
                // then becomes 40 * 100 / 10 = 400 px.
                ViewGroup.LayoutParams layoutParams = buyerWrapper.getLayoutParams();
                layoutParams.height = (int) (minHeight * 100 / minShareValue);
                buyerWrapper.setLayoutParams(layoutParams);
            }


        }
    }

    /**
     * One row of the bar, showing a buyer's percent and name; setData creates these from code.
     */
    public static final class BuyerShareItem extends BaseWidget2 {

        /**
         * Simple constructor to use when creating a view from code.
         *
         * @param context The Context the view is running in, through which it can
         *                access the current theme, resources, etc.
         */
        public BuyerShareItem(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return AppResources.LayoutIds.widget_buyer_share_item;
        }

        public void setData(Party buyer) {
            if (buyer != null) {
                // The percent is formatted and given a " %" suffix; a null buyer leaves the
                // inflated texts unchanged.
                setViewText(AppResources.ViewIds.txt_cent, NumberUtils.formatDecimal(buyer.buyingSharePercent) + " %");
                setViewText(AppResources.ViewIds.txt_name, buyer.getName());
            }
        }

        /**
         * Sets both texts to the same color so the parent can match them to the row's shade.
         */
        public void setTextColor(int color) {
            ((TextView) findView(AppResources.ViewIds.txt_cent)).setTextColor(color);
            ((TextView) findView(AppResources.ViewIds.txt_name)).setTextColor(color);
        }
    }
}
