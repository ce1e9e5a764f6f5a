/*
 * Option tile that inflates its own layout and shows its icon only while the tile is selected.
 */
package ae.evdevio.usc.widget;

import ae.evdevio.android.framework.widget.optionbar.ImageFilterOptionTile;
import ae.evdevio.usc.AppResources;

import android.content.Context;
import android.util.AttributeSet;

public class ExtendContractTile extends ImageFilterOptionTile {
    public ExtendContractTile(Context context) {
        super(context);
    }

    public ExtendContractTile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendContractTile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Gets the layout resource ID to be inflated under the hood.
     */
    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.widget_extend_opt_tile;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // INVISIBLE rather than GONE keeps the icon's space, so the tile keeps its size when
        // selection toggles.
        setViewVisibility(AppResources.ViewIds.img_icon, selected ? VISIBLE : INVISIBLE);
    }
}
