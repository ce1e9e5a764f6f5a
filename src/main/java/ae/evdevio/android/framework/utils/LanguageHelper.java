/*
 * Switches the app's locale, saves the choice and announces it with a sticky broadcast. A null
 * language selects the device default locale, is not saved, and is stored as null on the
 * BaseApplication.
 */
package ae.evdevio.android.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import ae.evdevio.android.framework.BaseApplication;

import java.util.Locale;

public abstract class LanguageHelper {
    public static void setLanguage(Languages language, Context context, boolean getApplication) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        //System default select
        configuration.locale = language == null ? Locale.getDefault() : language.getValue();

        // The enum constant's name, such as ARABIC, is stored under preferences_language; a null
        // choice leaves any earlier saved value in place.
        if(language != null)
            PreferenceManager
                    .getDefaultSharedPreferences(context)
                    .edit()
                    .putString("preferences_language", language.toString())
                    .apply();

        resources.updateConfiguration(configuration, null);

        if (context.getApplicationContext() instanceof BaseApplication)
            ((BaseApplication) context.getApplicationContext()).language = language;
        //This broadcast lets listeners know about the new locale.
        broadcastLocaleChange(context, configuration.locale);
    }

    private static void broadcastLocaleChange(Context context, Locale newLocale) {
        Intent intent = new Intent("com.dld.core.ACTION_LOCALE_CHANGE");
        intent.putExtra("com.dld.core.KEY_NEW_LOCALE", newLocale);

        // Being sticky, the last locale intent is also delivered to receivers registered after it
        // was sent.
        context.sendStickyBroadcast(intent);
    }
    public enum Languages {
        ARABIC("ar","AE"),
        ENGLISH("en","US");

        public final String languag, country;
        Languages(String languag, String country) {
            this.languag = languag;
            this.country = country;
        }

        /**
         * Builds the locale from the language and country codes, giving ar_AE or en_US.
         */
        public final Locale getValue() {
            return new Locale(languag,country);
        }
    }
}
