/*
 * Transactions tile that reads an icon and a title from the BrokerInfo attributes into its
 * transaction_icon and transaction_text views, with no custom background. It keeps both values in
 * fields for the getters.
 */
package ae.gov.oblavex.app.brokers.widget;

import ae.evdevio.android.framework.utils.DrawableUtils;
import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.gov.oblavex.app.brokers.AppStyleables;
import ae.gov.oblavex.app.brokers.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BrokerTransactionsWidget extends BaseWidget2 {

	private Drawable	icon;
	private String		title;


	public BrokerTransactionsWidget ( Context context ) {

		super ( context );
	}


	public BrokerTransactionsWidget ( Context context , AttributeSet attributeSet ) {

		super ( context , attributeSet );
	}


	public BrokerTransactionsWidget ( Context context , AttributeSet attributeSet , int styleId ) {

		super ( context , attributeSet , styleId );
	}


	@Override
	public int getLayoutId () {

		return R.layout.widget_broker_transactions;
	}


	@Override public final void applyAttributes ( Context context , AttributeSet attributeSet , int styleId ) {

		super.applyAttributes ( context , attributeSet , styleId );
		TypedArray typedArray = context.obtainStyledAttributes ( attributeSet , AppStyleables.BrokerStyleables.BrokerInfo );
		if ( typedArray != null ) {
			// Index 1 is the title and index 0 the icon resource; -1 marks no icon.
			title = typedArray.getString ( 1 );
			setViewText ( R.id.transaction_text , title );
			int iconResId = typedArray.getResourceId ( 0 , -1 );
			if ( iconResId != -1 ) {
				icon = DrawableUtils.getDrawable ( getContext () , iconResId );
			}
			ImageView infoIcon = (ImageView) findView ( R.id.transaction_icon );
			// A missing icon leaves the field null, which clears the image view.
			infoIcon.setImageDrawable ( icon );
			typedArray.recycle ();
		}
	}


	public Drawable getIcon () {

		return icon;
	}


	public String getTitle () {

		return title;
	}

}
