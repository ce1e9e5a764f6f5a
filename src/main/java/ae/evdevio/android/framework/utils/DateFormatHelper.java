package ae.evdevio.android.framework.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The format that the screens show dates in.
 */
public final class DateFormatHelper {
    public static final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
}
