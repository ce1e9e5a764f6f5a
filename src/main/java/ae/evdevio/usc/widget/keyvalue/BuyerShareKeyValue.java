/*
 * Key-value widget that shows a Float buyer share as a formatted decimal followed by a percent
 * sign, edited through the buyer-share editor layout.
 */
package ae.evdevio.usc.widget.keyvalue;

import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.util.NumberUtils;

import android.content.Context;
import android.util.AttributeSet;

public class BuyerShareKeyValue extends BaseBlockKeyValueWidget
{
    public BuyerShareKeyValue(Context context)
    {
        super(context);
    }

    public BuyerShareKeyValue(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BuyerShareKeyValue(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final String valueToString(Object value)
    {
        // A null share gives an empty label; otherwise the NumberUtils.formatDecimal output has
        // "%" appended.
        Float share = (Float)value;
        return share != null ? NumberUtils.formatDecimal(share) + "%" : "";
    }

    @Override
    public int getDefaultEditorLayoutId()
    {
        return AppResources.LayoutIds.block_kv_editor_buyer_share;
    }
}
