/*
 * Broker info widget with the same attributes, icon, title and slanted theme-colour background as
 * BrokerInfoWidget, but an alternative layout that must hold the same info_text and info_icon
 * views.
 */
package ae.gov.oblavex.app.brokers.widget;

import ae.gov.oblavex.app.brokers.R;

import android.content.Context;
import android.util.AttributeSet;

public class BrokerInfoLocaleWidget extends BrokerInfoWidget {

	public BrokerInfoLocaleWidget ( Context context ) {

		super ( context );
	}


	public BrokerInfoLocaleWidget ( Context context , AttributeSet attrs ) {

		super ( context , attrs );
	}


	public BrokerInfoLocaleWidget ( Context context , AttributeSet attrs , int defStyle ) {

		super ( context , attrs , defStyle );
	}


	@Override
	public int getLayoutId () {

		return R.layout.widget_broker_info_locale;
	}

}
