/*
 * Header-style widget showing an icon and a title read from the BrokerInfo attributes, drawn over
 * a slanted background in the theme colour. applyAttributes fills the views and keeps the title
 * and icon in fields for the getters, then replaces the background each time it runs.
 */
package ae.gov.oblavex.app.brokers.widget;

import ae.evdevio.android.framework.utils.DrawableUtils;
import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.gov.oblavex.app.brokers.AppStyleables;
import ae.gov.oblavex.app.brokers.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BrokerInfoWidget extends BaseWidget2 {

	private String			title;
	private Drawable		icon;


	public BrokerInfoWidget ( Context context ) {

		super ( context );
	}


	public BrokerInfoWidget ( Context context , AttributeSet attributeSet ) {

		super ( context , attributeSet );
	}


	public BrokerInfoWidget ( Context context , AttributeSet attributeSet , int styleId ) {

		super ( context , attributeSet , styleId );
	}


	@Override
	public final void applyAttributes ( Context context , AttributeSet attributeSet , int styleId ) {

		super.applyAttributes ( context , attributeSet , styleId );
		TypedArray typedArray = context.obtainStyledAttributes ( attributeSet , AppStyleables.BrokerStyleables.BrokerInfo );
		if ( typedArray != null ) {
			// Index 1 holds the title and index 0 the icon resource, with -1 marking an absent
			// icon.
			title = typedArray.getString ( 1 );
			setViewText ( R.id.info_text , title );
			int iconResId = typedArray.getResourceId ( 0 , -1 );
			if ( iconResId != -1 ) {
				icon = DrawableUtils.getDrawable ( getContext () , iconResId );
			}
			ImageView infoIcon = (ImageView) findView ( R.id.info_icon );
			// With no icon attribute the field stays null and the image is cleared rather than
			// left at the layout default.
			infoIcon.setImageDrawable ( icon );

			typedArray.recycle ();
		}

		int actualColorFile;
		// From API 23 the colour is resolved against the context's theme; older releases use the
		// theme-less overload.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			actualColorFile = getResources().getColor(R.color.theme_color,  context.getTheme() );
		} else {
			actualColorFile = getResources().getColor(R.color.theme_color);
		}
		// The background is a ShapeDrawable drawn by SlantedHeaderShape in the resolved theme
		// colour.
		ShapeDrawable dr = new ShapeDrawable ( new SlantedHeaderShape ( context , actualColorFile ) );

		// setBackground exists from API 16; older releases need the deprecated
		// setBackgroundDrawable.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
			this.setBackground ( dr );
		} else {
			this.setBackgroundDrawable ( dr );
		}

	}


	@Override
	public int getLayoutId () {

		return R.layout.widget_broker_info;
	}


	public Drawable getIcon () {

		return icon;
	}


	public String getTitle () {

		return title;
	}
}
