/*
 * Item decoration that adds a fixed top gap above every item except the one at adapter position 0.
 */
package ae.gov.oblavex.app.brokers.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

	private int spacing;

	public SpacingItemDecoration(int spacing) {
		this.spacing = spacing;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if(parent.getChildAdapterPosition(view)==0)   //dont do for first item
			return;
		// A view with no adapter position (-1) also gets the gap.
		outRect.set(0, spacing, 0, 0);
	}
}
