/*
 * Dashboard tile with an icon and a caption, inflated from its own layout and filled from XML
 * attributes. init looks up the two child views and applyAttributes writes into them, so init has
 * to run first.
 */
package ae.gov.oblavex.app.brokers.widget;

import ae.evdevio.android.framework.utils.DrawableUtils;
import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.evdevio.java.utils.TextUtils2;
import ae.gov.oblavex.app.brokers.AppStyleables;
import ae.gov.oblavex.app.brokers.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

public class BDashItem extends BaseWidget2 {

	private ImageView	icon;
	private TextView	text;


	public BDashItem ( Context context ) {

		super ( context );
	}


	public BDashItem ( Context context , AttributeSet attrs ) {

		super ( context , attrs );
	}


	public BDashItem ( Context context , AttributeSet attrs , int defStyle ) {

		super ( context , attrs , defStyle );
	}


	@Override
	public void init () {

		super.init ();
		icon = (ImageView) findView ( R.id.d_icon );
		text = (TextView) findView ( R.id.d_txt );
	}


	@Override
	public int getLayoutId () {

		return R.layout.widget_bdash_item;
	}


	@Override
	public final void applyAttributes ( Context context , AttributeSet attributeSet , int defaultStyle ) {

		super.applyAttributes ( context , attributeSet , defaultStyle );
		TypedArray array = context.obtainStyledAttributes ( attributeSet , AppStyleables.BrokerStyleables.BDashItem );
		// Index 1 holds the caption; a blank value keeps whatever text the layout already has.
		String textValue = array.getString ( 1 );
		if ( !TextUtils2.isBlank ( textValue , false ) ) {
			text.setText ( textValue );
		}
		// Index 0 holds the icon resource; -1 marks the attribute as absent and leaves the
		// layout's image in place.
		int iconDrawable = array.getResourceId ( 0 , -1 );
		if ( iconDrawable != -1 ) {
			icon.setImageDrawable ( DrawableUtils.getDrawable ( getContext () , iconDrawable ) );
		}
		array.recycle ();

	}

}
