/*
 * Tile that behaves like ExtendContractTile but inflates the buyer-type option layout; only
 * getLayoutId differs, and the class is visible only within its package.
 */
package ae.evdevio.usc.widget;

import ae.evdevio.usc.AppResources.LayoutIds;

import android.content.Context;
import android.util.AttributeSet;

class BuyerTypeTile extends ExtendContractTile {
    public BuyerTypeTile(Context context) {
        super(context);
    }

    public BuyerTypeTile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BuyerTypeTile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.widget_buyer_type_opt_tile;
    }
}
