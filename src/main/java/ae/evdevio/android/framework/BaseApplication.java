/*
 * Application base that prepares the locale, logging, fonts and a shared HTTP client. onCreate
 * applies a language, taken from preferences or from the system locale, then publishes itself in
 * the static instance and installs the logger into Log2. Only after that does it choose an Arabic
 * or a default Calligraphy font, because the choice reads the locale through that instance. The
 * chosen language is stored and reapplied on each configuration change. The HTTP client is built
 * lazily once; it adds gzip and JSON Accept headers to each request before the prepareRequest hook
 * can change it.
 */
package ae.evdevio.android.framework;

import ae.evdevio.ConfigHolder;
import ae.evdevio.android.framework.utils.LanguageHelper;
import ae.evdevio.android.framework.utils.logging.AndroidLogger;
import ae.evdevio.java.utils.HttpClient;
import ae.evdevio.java.utils.ILogger;
import ae.evdevio.java.utils.Log2;
import ae.evdevio.java.utils.http.CachingHttpClient;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.Locale;

import okhttp3.Request;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class BaseApplication extends Application implements ConfigHolder {

    public boolean                debugMode;

    public LanguageHelper.Languages language;

    /**
     * Set in onCreate, so it is null before the application has been created.
     */
    public static BaseApplication instance;

    protected HttpClient          httpClientFactory;

    /**
     * clazz only fixes the return type and is not checked, so a mismatched class fails with a
     * ClassCastException where the result is used.
     */
    public static <T extends BaseApplication> T getInstance(Class<T> clazz) {
        //noinspection unchecked
        return (T) instance;
    }

    public static void startActivityUnlessCurrent(Activity activity, Class<? extends Activity> clazz) {
        // Only an exact class match is skipped; a subclass of clazz still gets a new activity.
        if (activity.getClass().equals(clazz)) return;

        Intent intent = new Intent(activity, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @SuppressWarnings("deprecation")
    private void applyLanguage(Context context, LanguageHelper.Languages language) {
        Configuration config = context.getResources().getConfiguration();

        String lang = null;
        // The stored preference is consulted only when no language is passed in, as in onCreate;
        // onConfigurationChanged passes the current one.
        if (language == null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            lang = preferences.getString("preferences_language", null);
        }

        if (lang == null && language == null) {
            // With no stored choice, a system language starting with "ar" selects Arabic and
            // everything else selects English.
            boolean arabicDefaultLanguage = java.util.Locale.getDefault().getLanguage().startsWith("ar");

            language = arabicDefaultLanguage ? LanguageHelper.Languages.ARABIC : LanguageHelper.Languages.ENGLISH;
        } else if (language == null) {
            // The stored text must be an enum constant name; any other text makes valueOf throw an
            // IllegalArgumentException.
            language = LanguageHelper.Languages.valueOf(lang);
        }

        if (language == null) {
            language = LanguageHelper.Languages.ENGLISH;
        }

        this.language = language;
        config.locale = language.getValue();
        // The deprecated locale field and updateConfiguration are why the method suppresses
        // deprecation warnings.
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * The url at the scheme and host of the system property registry.url, which points the app at a stand-in
     * of the registry's servers; the url itself when that is unset.
     */
    public static String atRegistry(String url) {
        String registry = System.getProperty("registry.url");
        // Example: with registry.url at scheme http and authority host:8080, an https url keeps
        // its path and query but takes scheme http and authority host:8080.
        if (registry == null) return url;
        Uri at = Uri.parse(registry);
        return Uri.parse(url).buildUpon().scheme(at.getScheme()).encodedAuthority(at.getEncodedAuthority()).build().toString();
    }

    public static String getArabicFontName() {
        return "Arabic-Regular";
    }

    public static String getDefaultFontName() {
        return "Default-Regular";
    }

    protected Request prepareRequest(Request request) {
        return request;
    }

    public final void saveUserName(String username) {

        // Private preferences file "user", holding the name under the key "user"; apply writes to
        // disk asynchronously.
        SharedPreferences settings = this.getSharedPreferences("user", Activity.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();

        editor.putString("user", username);

        editor.apply();
    }

    // Logger implementation
    private ILogger logger;
    /**
     * Synchronized so that concurrent first calls create only one AndroidLogger.
     */
    private synchronized ILogger getLogger() {
        if (this.logger == null) {
            this.logger = new AndroidLogger();
        }

        return this.logger;
    }

    public static boolean isArabicLocale() {
        try {
            Locale locale = BaseApplication.instance.getResources().getConfiguration().locale;
            if (locale == null) return false;
            String lang = locale.getLanguage().toUpperCase(Locale.US);
            // getLanguage returns a code such as "ar", which becomes "AR" and matches startsWith;
            // any exception, such as a null instance, yields false.
            return lang.equalsIgnoreCase("AR_AE") || lang.startsWith("AR");
        } catch (Exception ignored) {
        }

        return false;
    }

    public boolean isDebugMode() {
        return this.debugMode;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        this.applyLanguage(this, this.language);
    }

    @Override
    public void onCreate() {

        // Runs before super.onCreate and before the font choice, so both see the selected locale.
        this.applyLanguage(this, null);

        super.onCreate();

        // Must come before isArabicLocale below, which reads the locale through this static field.
        BaseApplication.instance = this;

        Log2.logger = this.getLogger();

        CalligraphyConfig calligraphyConfig;

        if (BaseApplication.isArabicLocale()) {

            calligraphyConfig = new CalligraphyConfig.Builder()
                    .setDefaultFontPath(String.format("fonts/%s.ttf", BaseApplication.getArabicFontName()))
                    .setFontAttrId(FrameworkResources.AttrIds.fontPath)
                    .build();
        } else {

            calligraphyConfig = new CalligraphyConfig.Builder()
                    .setDefaultFontPath(String.format("fonts/%s.ttf", BaseApplication.getDefaultFontName()))
                    .setFontAttrId(FrameworkResources.AttrIds.fontPath)
                    .build();
        }

        CalligraphyConfig.initDefault(calligraphyConfig);
    }

    @Override
    public final synchronized HttpClient getHttpFactory() {

        if (this.httpClientFactory == null) {

            this.httpClientFactory = new CachingHttpClient() {
                @Override
                public final Request transformRequest(Request request) {
                    // The base transformation runs first, and the headers below are applied on top
                    // of its result.
                    request = super.transformRequest(request);

                    // Accept-Encoding is always replaced with gzip, while Accept is added only
                    // when the request has none.
                    Request.Builder builder = request.newBuilder().header("Accept-Encoding", "gzip");

                    String accept = request.header("Accept");

                    if (accept == null) {
                        builder.header("Accept", "application/json");
                    }

                    request = builder.build();

                    // The subclass hook runs last, so it sees and can override every header set
                    // above.
                    return prepareRequest(request);
                }
            };
        }

        return this.httpClientFactory;
    }
}
