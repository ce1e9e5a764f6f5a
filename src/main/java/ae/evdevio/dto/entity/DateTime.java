/*
 * Wraps a Date that Gson reads and writes through the adapter declared on the class. Reading tries
 * the full ISO pattern and then the date-only one, both in the US locale and the default time
 * zone. A JSON null or text that neither pattern reads gives a null DateTime. Writing always uses
 * the full pattern, so a date-only text comes back with a midnight time.
 */
package ae.evdevio.dto.entity;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A date as the services send it: ISO text ("yyyy-MM-dd'T'HH:mm:ss", or "yyyy-MM-dd") in JSON.
 */
@JsonAdapter(DateTime.Adapter.class)
public class DateTime implements Serializable, Comparable<DateTime> {
    private static final String ISO = "yyyy-MM-dd'T'HH:mm:ss";

    private Date date;

    public DateTime() {
        this(new Date());
    }

    public DateTime(String dateString) {
        this(parse(dateString));
    }

    public DateTime(Date date) {
        this.date = date;
    }

    public static DateTime from(Date date) {
        return date == null ? null : new DateTime(date);
    }

    /**
     * Reads a service date text, or gives null for text that is no date.
     */
    public static Date parse(String text) {
        if (text == null) return null;
        // The order matters: parse accepts a leading match and ignores the rest, so trying the
        // date-only pattern first would drop the time of a full text.
        for (String pattern : new String[]{ISO, "yyyy-MM-dd"}) {
            try {
                // A new formatter is built on each call, so calls on different threads never share
                // one.
                return new SimpleDateFormat(pattern, Locale.US).parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String format(String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * Formats with Arabic month and day names when asked, else English ones.
     */
    public String format(String pattern, boolean arabic) {
        return date == null ? null : new SimpleDateFormat(pattern, arabic ? new Locale("ar", "AE") : Locale.US).format(date);
    }

    @Override
    public int compareTo(DateTime other) {
        // Both wrappers must hold a date, and they are ordered by instant.
        return date.compareTo(other.date);
    }

    @Override
    public String toString() {
        // Gives null when no date is held.
        return format(ISO);
    }

    public static class Adapter extends TypeAdapter<DateTime> {

        @Override
        public DateTime read(JsonReader reader) throws IOException {
            // The null token is consumed with nextNull so that the reader moves past it.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            Date date = parse(reader.nextString());
            return date == null ? null : new DateTime(date);
        }

        @Override
        public void write(JsonWriter writer, DateTime value) throws IOException {
            // A wrapper without a date is also written as null, which reads back as a null
            // DateTime.
            if (value == null || value.date == null) {
                writer.nullValue();
            } else {
                writer.value(value.toString());
            }
        }
    }
}
