/*
 * Pairs an English and an Arabic name and returns whichever LocaleStringPicker.selectLocalized
 * picks.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.android.framework.utils.LocaleStringPicker;

public class LocaleValue extends BaseEntity
{
    public String EnglishName;
    public String ArabicName;

    /**
     * Leaves both names null.
     */
    public LocaleValue() {
        this(null, null);
    }

    public LocaleValue(String englishName, String arabicName) {
        EnglishName = englishName;
        ArabicName = arabicName;
    }

    public String getValue()
    {
        return LocaleStringPicker.selectLocalized(EnglishName, ArabicName);
    }
}
