/*
 * A DateTime that Gson reads and writes through its nested Adapter as MM-dd-yyyy strings. Incoming
 * strings go through fromInternal, which parses that exact shape with a shared US-locale formatter
 * and hands any other string to the inherited DateTime(String) constructor.
 */
package ae.evdevio.android.framework.entity;

import ae.evdevio.dto.entity.DateTime;
import ae.evdevio.java.utils.Log2;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@JsonAdapter(EDateTime.Adapter.class)
public class EDateTime extends DateTime {

	private static final DateFormat		internalFormatter = new SimpleDateFormat("MM-dd-yyyy", Locale.US);

	public EDateTime() {
		super () ;
	}

	public EDateTime(String dateString) {
		super(dateString);
	}

	public EDateTime(Date date) {
		super(date);
	}

	public static EDateTime from (String date) {
		return fromInternal(date);
	}

	/**
	 * Returns null after logging when parsing fails.
	 */
	public static EDateTime from (String date, String pattern) {
		SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.US);
		try {
			return fromInternal(formatter.parse(date));
		} catch (ParseException e) {
			Log2.logMessage(e.getMessage());
		}
		return null;
	}

	public static EDateTime from (Date date) {
		return fromInternal(date);
	}

	public static EDateTime fromInternal (Object date) {
		if (date == null)
			return null;

		if (date instanceof String) {
			// matches needs the whole string to fit, so 01-31-2020 takes this branch while
			// 2020-01-31 goes to DateTime(String).
			if (((String) date).matches("\\d\\d-\\d\\d-\\d\\d\\d\\d")) {

				try {
					// The parse result is a Date, so the recursive call ends in the Date branch.
					return fromInternal(internalFormatter.parse((String) date));
				} catch (ParseException e) {
					return new EDateTime((String) date);
				}
			}
			return new EDateTime((String) date);
		} else if (date instanceof Date) {
			return new EDateTime((Date)date);
		}
		// Types other than String and Date yield null.
		return null;
	}

	public void set(int calendarField, int value) {
		Date date = getDate();
		Calendar c = Calendar.getInstance();
		// Edits the field through a Calendar in the default time zone and stores a new Date, so
		// set(Calendar.DAY_OF_MONTH, 1) moves the date to the first of its month.
		c.setTime(date);
		c.set(calendarField, value);
		this.setDate(new Date(c.getTimeInMillis()));
	}

	public static class Adapter extends TypeAdapter<EDateTime> {

		@Override
		public EDateTime read(JsonReader reader) throws IOException {
			if (reader.peek() == JsonToken.NULL) {
				reader.nextNull();
				return null;
			} else {
				return from (reader.nextString());
			}
		}

		@Override
		public void write(JsonWriter writer, EDateTime value) throws IOException {
			if (value == null) {
				writer.nullValue();
				return;
			}
			writer.value( value.format("MM-dd-yyyy"));

		}
	}
}
