package ae.evdevio.android.framework.entity;

import ae.evdevio.android.framework.R;
import ae.evdevio.dto.entity.BaseEntity;
import ae.evdevio.java.utils.Log2;
import ae.evdevio.java.utils.TextUtils2;

import android.content.Context;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Gson reads values as strings and writes them as plain decimal strings through Adapter.
 */
@JsonAdapter (Money.Adapter.class)
public class Money extends BaseEntity implements Comparable<Money> {
	/*
	* When true, every character other than digits, the minus sign and the
	* decimal separator is removed before parsing, so the String 12,200 results
	* in a Money instance of 12200.
	*
	* When false, the input is parsed as it is.
	*/
	public static boolean ignoreNonNumericCharsWhileParsing	= true;

	// null means no value. toString gives "" and toJsonOut gives null, while the arithmetic
	// methods first set it to zero on this instance.
	private BigDecimal backingValue = null;

	public Money() {
		super();

	}

	// new BigDecimal(double) keeps the exact binary value, so 0.1 is stored with many trailing
	// digits rather than as 0.1.
	public Money(double value) {
		super () ;
		backingValue	= new BigDecimal(value);
	}

	public Money(Money value) {
		super() ;
		if (value.backingValue != null )
			backingValue	= value.backingValue.add(BigDecimal.ZERO);
	}

	public Money(String value) {
		super () ;
		// Example: "12,200.50" becomes "12200.50". A null input, or one left empty, makes
		// construction throw.
		if (ignoreNonNumericCharsWhileParsing) {
			value = value.replaceAll("[^\\d\\.\\-]", "");
		}
		backingValue	= new BigDecimal(value);
	}

	public Money(BigDecimal value) {
		super () ;
		// adding zero takes a copy of the given value
		if (value != null)
			backingValue	= value.add(BigDecimal.ZERO);
	}

	/**
	 *
	 * @param value - Money value
	 * @return newly added value
	 */
	public Money add(Money value) {
		// The arithmetic methods share these rules: a null value on this instance becomes zero
		// first, and a null operand returns a copy of this value.
		if (backingValue == null)
			backingValue	= BigDecimal.ZERO;
		if (value == null || value.backingValue == null)
			return new Money(this) ;
		return new Money(backingValue.add(value.backingValue));
	}

	public BigDecimal asBigDecimal() {
		return backingValue ;
	}

	/**
	 * Formats the value without a currency symbol, using two fraction
	 * digits when it has a fractional part and none otherwise.
	 */
	public String asDisplayString() {
		if (backingValue == null)
			return "";
		try {
			// Rounds toward negative infinity at two places: 10.129 becomes 10.12 and -1.005
			// becomes -1.01.
			BigDecimal bd = backingValue.setScale(2, BigDecimal.ROUND_FLOOR);
			// A currency format with a blank symbol gives grouping: 12200.5 prints as "12,200.50"
			// and 12200 as "12,200".
			DecimalFormat displayFormatter = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.ENGLISH);
			DecimalFormatSymbols s = displayFormatter.getDecimalFormatSymbols();
			s.setCurrencySymbol("");
			displayFormatter.setDecimalFormatSymbols(s);

			// This checks the unrounded value, so 10.001 counts as fractional and prints as
			// "10.00".
			if (this.backingValue.remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) > 0) // has a fractional part
				displayFormatter.setMaximumFractionDigits(2);
			else
				displayFormatter.setMaximumFractionDigits(0);

			return displayFormatter.format(bd);
		} catch (Exception e) {
			Log2.logThrowable("Money", e.getMessage(), e.getCause());
			return "";
		}
	}

	/**
	 * Formats the value followed by the localized currency label.
	 */
	public String asDisplayString(Context context) {
		String string = asDisplayString();
		// Blank output, from a null value or a formatting failure, gives "" rather than a bare
		// currency label.
		if (TextUtils2.isBlank(string, true))
			return "";
		return string
				 + " "
				 + context.getString(R.string.fw_aed);
	}

	@Override
	public int compareTo(Money another) {
		// A null Money sorts below any Money, and an unset value sorts below any set value.
		if (another == null)
			return 1 ;
		if (another.backingValue == null)
			return backingValue == null ? 0 : 1;
		if (backingValue == null)
			return -1;
		return backingValue.compareTo(another.backingValue) ;
	}
	/**
	 *
	 * @param another - value to compare
	 * @return one of { -1, 0, 1} depending upon the compareTo
	 */
	public int compareTo(BigDecimal another) {
		if (another == null)
			return 1 ;
		// An unset value equals only zero and compares as less than every other number.
		if (backingValue == null) {
			return another.compareTo(BigDecimal.ZERO) == 0 ? 0 : -1 ;
		}

		return this.backingValue.compareTo(another) ;
	}

	public Money divide(Money other) {
		if (backingValue == null)
			backingValue	= BigDecimal.ZERO;
		if (other == null || other.backingValue == null)
			return new Money(this);
		// Rounds half-even to two places: 10 / 3 gives 3.33 and 1 / 8 gives 0.12. A zero divisor
		// makes BigDecimal throw ArithmeticException.
		return new Money(backingValue.divide(other.backingValue, 2, RoundingMode.HALF_EVEN)) ;
	}

	public static class Adapter extends TypeAdapter<Money> {

		@Override
		public Money read(JsonReader reader) throws IOException {

			if (reader.peek() == JsonToken.NULL) {
				reader.nextNull();
				return null;
			} else {
				// JSON numbers are accepted too, since nextString returns them as text. Parsing
				// follows ignoreNonNumericCharsWhileParsing.
				String value = reader.nextString();
				return new Money(value) ;
			}

		}

		@Override
		public void write(JsonWriter writer, Money value) throws IOException {
			if (value == null) {
				writer.nullValue();
				return;
			}
			// An unset value yields a null string, which JsonWriter writes as JSON null.
			writer.value(value.toJsonOut());
		}
	}

	public Money multiply(Money other) {
		if (backingValue == null)
			backingValue	= BigDecimal.ZERO;
		if (other == null || other.backingValue == null)
			return new Money(this) ;
		// The scales add up: 1.50 × 2.0 gives 3.000.
		return new Money(backingValue.multiply(other.backingValue));
	}

	/**
	 * Returns the given percentage of this value, scaled to two places.
	 */
	public Money percent(float percent) {
		if (backingValue == null)
			backingValue	= BigDecimal.ZERO;
		// The float is widened exactly, then rounded half-down: 1.25 at 10% gives 0.125, which
		// becomes 0.12.
		return new Money (
			backingValue
				.multiply(new BigDecimal(percent))
				.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_DOWN));
	}

	public Money pow(Money other) {
		if (backingValue == null)
			backingValue	= BigDecimal.ZERO;
		if (other == null || other.backingValue == null)
			return new Money(this) ;
		// only the integer part of the exponent is used
		return new Money(backingValue.pow(other.asBigDecimal().intValue()));
	}
	public Money subtract(Money other) {
		if (backingValue == null)
			backingValue	= BigDecimal.ZERO;
		if (other == null || other.backingValue == null)
			return new Money(this) ;
		return new Money(backingValue.subtract (other.backingValue)) ;
	}

	public String toJsonOut () {
		// plain notation, never scientific
		if (backingValue == null) {
			return null;
		}
		return backingValue.toPlainString();
	}

	@Override
	public String toString() {
		if (backingValue == null)
			return "";
		// Same digits as toJsonOut, but "" instead of null.
		return backingValue.toPlainString();
	}
}
