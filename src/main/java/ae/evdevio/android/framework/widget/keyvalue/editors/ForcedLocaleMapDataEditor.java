/*
 * Map data spinner whose shown item uses the forced-locale layout in place of the configured one.
 * The drop-down default is not overridden, so unless the attribute is set the drop-down still uses
 * the default map data item layout.
 */
package ae.evdevio.android.framework.widget.keyvalue.editors;

import ae.evdevio.android.framework.FrameworkResources.Layout;

import android.content.Context;
import android.util.AttributeSet;

public class ForcedLocaleMapDataEditor extends MapDataEditor {
    public ForcedLocaleMapDataEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ForcedLocaleMapDataEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForcedLocaleMapDataEditor(Context context, int mode) {
        super(context, mode);
    }

    public ForcedLocaleMapDataEditor(Context context) {
        super(context);
    }

    public ForcedLocaleMapDataEditor(final Context ctx, final AttributeSet attrs, int defStyle, int defStyleRes) {
        super(ctx, attrs, defStyle, defStyleRes);
    }

    @Override
    protected int getItemViewLayoutId() {
        return Layout.fw_mapdata_forced_locale_item;
    }
}
