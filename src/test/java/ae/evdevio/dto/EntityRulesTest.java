/*
 * Pins the shared DTO helpers. It covers JSON mapping of entities with DateTime fields, the
 * day-boundary and date-text conversions in DateUtils, and the phone, currency and blank rules in
 * TextUtils2. Each test feeds fixed inputs and compares exact outputs.
 */
package ae.evdevio.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ae.evdevio.dto.entity.BaseEntity;
import ae.evdevio.dto.entity.DateTime;
import ae.evdevio.java.utils.DateUtils;
import ae.evdevio.java.utils.JsonUtils;
import ae.evdevio.java.utils.TextUtils2;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

public class EntityRulesTest {

    /**
     * Field names start with capitals so that they match the JSON keys exactly.
     */
    static class Permit extends BaseEntity {
        String Number;
        DateTime Start;
    }

    @Test
    public void entityIsWrittenAsJsonAndReadBack() {
        Permit permit = JsonUtils.fromJson("{\"Number\":\"P-1\",\"Start\":\"2024-03-05T10:20:30\"}", Permit.class);
        assertEquals("2024-03-05 10:20", permit.Start.format("yyyy-MM-dd HH:mm"));
        // toString writes the entity as JSON, and the DateTime goes back out in the same ISO text
        // it was read from, seconds included.
        assertEquals("{\"Number\":\"P-1\",\"Start\":\"2024-03-05T10:20:30\"}", permit.toString());
        assertEquals("2024-03-05", JsonUtils.fromJson(permit.toString(), Permit.class).Start.format("yyyy-MM-dd"));
        // A date that cannot be parsed becomes null rather than failing the whole object, and an
        // explicit null stays null.
        assertNull(JsonUtils.fromJson("{\"Start\":\"soon\"}", Permit.class).Start);
        assertNull(JsonUtils.fromJson("{\"Start\":null}", Permit.class).Start);
    }

    @Test
    public void dayBoundaryAndServerDateTexts() {
        Date date = DateTime.parse("2024-03-05T10:20:30");
        // false moves the date in place to the end of its day (hour 23 and millisecond 999 are
        // checked); true then moves the same Date to midnight.
        DateUtils.setDayBoundary(date, false);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        assertEquals(23, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(999, c.get(Calendar.MILLISECOND));
        DateUtils.setDayBoundary(date, true);
        assertEquals("2024-03-05T00:00:00", new DateTime(date).toString());

        // Server dates go from yyyy-MM-dd to dd/MM/yyyy. Text that does not parse comes back
        // unchanged, as n/a shows.
        assertEquals("05/03/2024", DateUtils.toSlashDate("2024-03-05"));
        assertEquals("05/03/2024 10:20", DateUtils.toDisplayDateTime("2024-03-05T10:20:30"));
        assertEquals("n/a", DateUtils.toSlashDate("n/a"));
    }

    @Test
    public void phoneAmountAndBlankRules() {
        // Each accepted phone form normalizes to the same country-code digits with separators
        // removed: a plus sign, a 00 prefix, a local leading 0, or bare nine digits.
        assertEquals("971501234567", TextUtils2.normalizePhone("+971 50 123 4567"));
        assertEquals("971501234567", TextUtils2.normalizePhone("00971501234567"));
        assertEquals("971501234567", TextUtils2.normalizePhone("050-1234567"));
        assertEquals("971501234567", TextUtils2.normalizePhone("501234567"));
        // Grouping commas and two decimals are added; non-numeric text passes through as it is.
        assertEquals("1,234,567.50", TextUtils2.formatCurrency("1234567.5"));
        assertEquals("abc", TextUtils2.formatCurrency("abc"));
        // The second argument decides whether text made only of whitespace counts as blank.
        assertEquals(true, TextUtils2.isBlank("  ", true));
        assertEquals(false, TextUtils2.isBlank("  ", false));
    }
}
