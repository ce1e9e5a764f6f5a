/*
 * Option tile that differs from the base image filter tile only in the layout it inflates; all
 * behavior comes from the parent class.
 */
package ae.evdevio.usc.widget;

import ae.evdevio.android.framework.widget.optionbar.ImageFilterOptionTile;
import ae.evdevio.usc.AppResources;

import android.content.Context;
import android.util.AttributeSet;

public class UAEFlagImageFilterOptionTile extends ImageFilterOptionTile {

    public UAEFlagImageFilterOptionTile(Context context) {
        super(context);
    }

    public UAEFlagImageFilterOptionTile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UAEFlagImageFilterOptionTile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Gets the layout resource ID to be inflated under the hood.
     */
    @Override
    public int getLayoutId() {
        // This layout resource is the tile's only customization; the three constructors pass
        // straight through to the parent.
        return AppResources.LayoutIds.widget_filter_opt_tile_image_uae_flag;
    }
}
