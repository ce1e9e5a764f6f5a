/*
 * Pins down parsing and formatting rules of framework value types: Money from grouped text,
 * EDateTime in JSON and with explicit patterns, MapData equality and its numeric id, and the code
 * SmsTextDecoder picks out of a message. These are plain JUnit tests with no Android runtime.
 */
package ae.evdevio.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import ae.evdevio.android.framework.entity.EDateTime;
import ae.evdevio.android.framework.entity.MapData;
import ae.evdevio.android.framework.entity.Money;
import ae.evdevio.android.framework.utils.sms.SmsTextDecoder;
import ae.evdevio.java.utils.JsonUtils;

import org.junit.Test;

import java.math.BigDecimal;

public class FrameworkEntityRulesTest {

    /**
     * The field is named Date so that it matches the JSON key.
     */
    static class Payment {
        EDateTime Date;
    }

    @Test
    public void moneyParsesGroupedTextAndFormatsIt() {
        Money amount = new Money("AED 12,200.50");
        assertEquals(0, amount.compareTo(new BigDecimal("12200.50")));
        assertEquals("12,200.50", amount.asDisplayString());
        // 12,200.50 plus 99.50 is 12,300.00, shown without its decimals, as the expected string
        // shows.
        assertEquals("12,300", amount.add(new Money("99.50")).asDisplayString());
        // An empty Money compares below 12,200.50, and 12,200.50 compares above both null and an
        // empty Money.
        assertEquals(-1, new Money().compareTo(amount));
        assertEquals(1, amount.compareTo((Money) null));
        assertEquals(1, amount.compareTo(new Money()));
        assertEquals(0, new Money("-1,200").compareTo(new BigDecimal("-1200")));
    }

    @Test
    public void eDateTimeReadsAndWritesTheInternalFormat() {
        // The JSON text is month-day-year; format reads it back as 2024-03-15, and toJson writes
        // the same text out again.
        Payment payment = JsonUtils.fromJson("{\"Date\":\"03-15-2024\"}", Payment.class);
        assertEquals("2024-03-15", payment.Date.format("yyyy-MM-dd"));
        assertEquals("{\"Date\":\"03-15-2024\"}", JsonUtils.toJson(payment));
        assertEquals("15/03/2024", EDateTime.from("15/03/2024", "dd/MM/yyyy").format("dd/MM/yyyy"));
        // Text that does not fit the pattern gives null rather than an exception.
        assertNull(EDateTime.from("not a date", "dd/MM/yyyy"));
    }

    @Test
    public void mapDataIsEqualByKey() {
        assertEquals(new MapData("7", "Dubai"), new MapData("7", "Dubai Marina"));
        assertNotEquals(new MapData("7", "Dubai"), new MapData("8", "Dubai"));
        assertEquals(7, new MapData("7", "Dubai").Id());
        // A key that is not a number gives id 0; equality goes by key alone, so the names may
        // differ.
        assertEquals(0, new MapData("x", "Dubai").Id());
    }

    @Test
    public void smsDecoderFindsTokenThenCodeThenOtp() {
        assertEquals("AB12", SmsTextDecoder.parse("Your Token AB12 is valid for 5 minutes"));
        assertEquals("123456", SmsTextDecoder.parse("Your verification code is 123456. Do not share it"));
        // The code ends at the period or the space after it, so 123456 comes out of both messages.
        assertEquals("123456", SmsTextDecoder.parse("Your verification code is 123456 valid for 5 minutes"));
        assertEquals("98765", SmsTextDecoder.parse("OTP 98765"));
        assertNull(SmsTextDecoder.parse("Welcome to the registry"));
    }
}
