package ae.evdevio.java.utils;

import ae.evdevio.dto.entity.DateTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day boundaries and the date texts that the screens show.
 */
public final class DateUtils {

    /**
     * Moves the date in place to the first millisecond of its day, or with {@code start} false to the last.
     */
    public static void setDayBoundary(Date date, boolean start) {
        if (date == null) return;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, start ? 0 : 23);
        c.set(Calendar.MINUTE, start ? 0 : 59);
        c.set(Calendar.SECOND, start ? 0 : 59);
        c.set(Calendar.MILLISECOND, start ? 0 : 999);
        date.setTime(c.getTimeInMillis());
    }

    public static void setDayBoundary(DateTime date, boolean start) {
        if (date != null) setDayBoundary(date.getDate(), start);
    }

    public static String formatDate(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * A server date text as "dd/MM/yyyy"; text that is no date stays as it is.
     */
    public static String toSlashDate(String serverDate) {
        Date date = DateTime.parse(serverDate);
        return date == null ? serverDate : formatDate(date, "dd/MM/yyyy");
    }

    /**
     * A server date text as "dd/MM/yyyy HH:mm"; text that is no date stays as it is.
     */
    public static String toDisplayDateTime(String serverDate) {
        Date date = DateTime.parse(serverDate);
        return date == null ? serverDate : formatDate(date, "dd/MM/yyyy HH:mm");
    }
}
