/*
 * Option tile for picking a certificate validation type; it takes all behaviour from
 * ImageFilterOptionTile and only supplies its own layout.
 */
package ae.gov.oblavex.app.brokers.widget;

import ae.evdevio.android.framework.widget.optionbar.ImageFilterOptionTile;
import ae.gov.oblavex.app.brokers.R;

import android.content.Context;
import android.util.AttributeSet;

public class CertValidationTypeTile extends ImageFilterOptionTile {

	public CertValidationTypeTile ( Context context ) {

		super ( context );
	}


	public CertValidationTypeTile ( Context context , AttributeSet attrs ) {

		super ( context , attrs );
	}


	public CertValidationTypeTile ( Context context , AttributeSet attrs , int defStyle ) {

		super ( context , attrs , defStyle );
	}


	@Override public int getLayoutId () {

		return R.layout.widget_certval_type_opt_tile;
	}

}
