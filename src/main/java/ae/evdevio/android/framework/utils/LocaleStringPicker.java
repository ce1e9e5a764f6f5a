/*
 * Picks the Arabic or default string by the current locale and falls back to the other one when
 * the chosen string is blank.
 */
package ae.evdevio.android.framework.utils;

import ae.evdevio.android.framework.BaseApplication;
import ae.evdevio.java.utils.TextUtils2;

public final class LocaleStringPicker {
    public static String selectLocalized(String defaultString, String arabicString) {
        String localized = BaseApplication.isArabicLocale() ? arabicString : defaultString;
        if (TextUtils2.isBlank(localized, true))
            localized = BaseApplication.isArabicLocale() ? defaultString : arabicString;
        return localized;
    }
}
