/*
 * Date field that works exactly like BDatePicker but uses a block-style layout, which must provide
 * the label and value views the parent looks up.
 */
package ae.gov.oblavex.app.brokers.widget;

import ae.gov.oblavex.app.brokers.R;

import android.content.Context;
import android.util.AttributeSet;

public class BlockDatePicker extends BDatePicker {

	public BlockDatePicker ( Context context ) {

		super ( context );
	}


	public BlockDatePicker ( Context context , AttributeSet attrs ) {

		super ( context , attrs );
	}


	public BlockDatePicker ( Context context , AttributeSet attrs , int defStyle ) {

		super ( context , attrs , defStyle );
	}


	@Override
	public int getLayoutId () {

		return R.layout.widget_block_date_piker;
	}
}
