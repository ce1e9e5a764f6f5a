package ae.gov.oblavex.app.brokers.utils;

import com.github.mikephil.charting.b.e;
import com.github.mikephil.charting.b.g;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.k;
import com.github.mikephil.charting.f.h;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formats chart values and axis labels as percentages.
 */
public final class PercentValueFormatter implements e, g {

	protected DecimalFormat formatter;

	public PercentValueFormatter() {
		NumberFormat numberInstance = DecimalFormat.getNumberInstance(Locale.ENGLISH);
		this.formatter = (DecimalFormat)numberInstance;
		this.formatter.setDecimalSeparatorAlwaysShown(false);
		DecimalFormatSymbols decimalFormatSymbols = this.formatter.getDecimalFormatSymbols();

		this.formatter.setDecimalFormatSymbols(decimalFormatSymbols);

		// no required fraction digits, rounded to at most two
		numberInstance.setMinimumFractionDigits(0);
		numberInstance.setMaximumFractionDigits(2);
	}

	@Override
	public final String a(float n, k entry, int dataSetIndex, h viewPortHandler) {
		return this.formatter.format((double)n) + " %";
	}

	@Override
	public final String a(float n, YAxis axis) {
		return this.formatter.format((double)n) + " %";
	}
}
