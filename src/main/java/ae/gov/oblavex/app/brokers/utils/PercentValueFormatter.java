/*
 * One English-locale DecimalFormat, built in the constructor, serves both chart callbacks and
 * appends " %". For example, 33.3333f becomes "33.33 %", 50f becomes "50 %" and 1234.5f becomes
 * "1,234.5 %".
 */
package ae.gov.oblavex.app.brokers.utils;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formats chart values and axis labels as percentages.
 */
public final class PercentValueFormatter implements ValueFormatter, YAxisValueFormatter {

	protected DecimalFormat formatter;

	public PercentValueFormatter() {
		// The English locale fixes "." as the decimal separator and "," for grouping, whatever the
		// device locale.
		NumberFormat numberInstance = DecimalFormat.getNumberInstance(Locale.ENGLISH);
		this.formatter = (DecimalFormat)numberInstance;
		this.formatter.setDecimalSeparatorAlwaysShown(false);
		DecimalFormatSymbols decimalFormatSymbols = this.formatter.getDecimalFormatSymbols();

		this.formatter.setDecimalFormatSymbols(decimalFormatSymbols);

		// no required fraction digits, rounded to at most two
		numberInstance.setMinimumFractionDigits(0);
		// numberInstance and formatter are the same object, so these digit limits apply to the
		// formatter used below.
		numberInstance.setMaximumFractionDigits(2);
	}

	@Override
	public final String getFormattedValue(float n, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
		// The value is not scaled by 100, so 0.5f prints as "0.5 %".
		return this.formatter.format((double)n) + " %";
	}

	@Override
	public final String getFormattedValue(float n, YAxis axis) {
		return this.formatter.format((double)n) + " %";
	}
}
