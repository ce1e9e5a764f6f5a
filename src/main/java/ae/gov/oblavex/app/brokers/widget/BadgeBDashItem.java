/*
 * Dashboard tile that adds a count badge to the icon and caption, using a layout that must also
 * contain the caption and icon views looked up by the parent.
 */
package ae.gov.oblavex.app.brokers.widget;

import ae.gov.oblavex.app.brokers.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class BadgeBDashItem extends BDashItem {

	View		badge;
	TextView	badgeText;


	public BadgeBDashItem ( Context context ) {

		super ( context );
	}


	public BadgeBDashItem ( Context context , AttributeSet attrs ) {

		super ( context , attrs );
	}


	public BadgeBDashItem ( Context context , AttributeSet attrs , int defStyle ) {

		super ( context , attrs , defStyle );
	}


	@Override
	public int getLayoutId () {

		return R.layout.widget_count_bdash_item;
	}


	@Override
	public final void init () {

		// The parent's lookups run first, then the badge views are found in this layout.
		super.init ();
		badgeText = (TextView) findView ( R.id.txt_badge );
		badge = findView ( R.id.badge );
	}


	public void setCount ( long count ) {

		long countForDisplay = count;
		String badgeLableText = String.valueOf ( countForDisplay );
		int badgeVisibility = View.VISIBLE;
		// Zero hides the badge with INVISIBLE, so it keeps its space, and empties its text; any
		// other value, negative included, is shown as its decimal digits.
		if ( countForDisplay == 0 ) {
			badgeVisibility = View.INVISIBLE;
			badgeLableText = "";
		}
		super.setViewVisibility ( R.id.badge , badgeVisibility );
		badgeText.setText ( badgeLableText );
		badgeText.invalidate ();

	}
}
