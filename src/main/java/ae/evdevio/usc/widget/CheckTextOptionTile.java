/*
 * Text filter option tile that keeps all of TextFilterOptionTile's behaviour and only swaps in the
 * checked-text tile layout through getLayoutId.
 */
package ae.evdevio.usc.widget;

import ae.evdevio.android.framework.widget.optionbar.TextFilterOptionTile;
import ae.evdevio.usc.AppResources;

import android.content.Context;
import android.util.AttributeSet;

public class CheckTextOptionTile extends TextFilterOptionTile {
	
	public CheckTextOptionTile(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public CheckTextOptionTile(Context context,AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CheckTextOptionTile(Context context) {
		super(context);
	}
	
	@Override
	public int getLayoutId() {
		return AppResources.LayoutIds.widget_filter_opt_tile_text_checked;
	}

}
