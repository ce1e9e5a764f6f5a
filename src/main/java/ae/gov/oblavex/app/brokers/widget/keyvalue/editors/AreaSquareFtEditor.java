/*
 * Area editor that pairs a numeric text field with a unit spinner. getData normalizes the typed
 * number before handing it out, while setData and setError act on the same text field.
 */
package ae.gov.oblavex.app.brokers.widget.keyvalue.editors;

import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.evdevio.android.framework.widget.keyvalue.AbstractEditableKeyValueWidget;
import ae.evdevio.java.utils.TextUtils2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Locale;

public class AreaSquareFtEditor extends BaseWidget2 implements AbstractEditableKeyValueWidget.DataEditor<String>
{
	private TextView valueView;
	private Spinner sizeSpinner;

	public AreaSquareFtEditor(Context context)
	{
		super(context);
	}

	public AreaSquareFtEditor(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public AreaSquareFtEditor(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public final void bindViews() {
		super.bindViews();

		this.valueView = (TextView)findTypedView(ae.gov.oblavex.app.brokers.R.id.txt_value);
		this.sizeSpinner = (Spinner)findTypedView(ae.gov.oblavex.app.brokers.R.id.sp_size_type);
	}

	@Override
	public String getData()
	{
		String value = this.valueView.getText().toString();
		// Blank or non-numeric text is returned unchanged, with no conversion or formatting.
		if(TextUtils2.isBlank(value, false))
			return value;

		double dVal;
		try {
			dVal = Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return value;
		}

		// Spinner position 1 divides by this factor: typing 1076.39104 gives 100.00.
		if(this.sizeSpinner.getSelectedItemPosition() == 1)
			dVal /= 10.7639104;

		// Locale.US keeps a dot as the decimal separator; 7.5 at position 0 becomes 7.50.
		return String.format(Locale.US, "%.2f", dVal);
	}

	@Override
	public int getLayoutId() {
		return ae.gov.oblavex.app.brokers.R.layout.widget_editor_area_sq_ft;
	}

	@Override
	public void setData(String data)
	{
		// The view is looked up by id on each call, and the write is skipped when it is not found.
		TextView valueView = (TextView)findTypedView(ae.gov.oblavex.app.brokers.R.id.txt_value);
		if(valueView != null)
			valueView.setText(data);
	}

	@Override
	public void setError(CharSequence error)
	{
		TextView valueView = (TextView)findTypedView(ae.gov.oblavex.app.brokers.R.id.txt_value);
		if(valueView != null)
			valueView.setError(error);
	}
}
