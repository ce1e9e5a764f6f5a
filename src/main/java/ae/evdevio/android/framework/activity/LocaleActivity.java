/*
 * Keeps an activity's title, theme, fonts and content in step with the app's language. On Android
 * O and later, attachBaseContext wraps the base context in one forced to currentLocale, or to
 * Arabic or English from BaseApplication when nothing is set yet. While the activity is resumed, a
 * custom broadcast triggers applyCalligraphy. When the application's configured language differs
 * from currentLocale, it re-initialises the Calligraphy default font, reapplies the theme and
 * calls refreshLocale. A configuration change with a new language also reaches refreshLocale,
 * which reloads the title and calls the overridable onLocaleChanged.
 */
package ae.evdevio.android.framework.activity;

import ae.evdevio.android.framework.BaseApplication;
import ae.evdevio.android.framework.FrameworkResources;
import ae.evdevio.android.framework.utils.LanguageHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;

import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public abstract class LocaleActivity extends FrameworkBaseActivity {

	// --------------------------------- MEMBERS
	private LocaleChangeReceiver localeReceiver;
	/**
	 * -1 marks "no label read yet"; themeRes stays 0 until updateTitle reads the manifest.
	 */
	private int titleRes = -1, themeRes;
	protected Locale currentLocale;

	// --------------------------------- STATIC

	private static String getLanguageCode(Locale locale) {
		// Keeps only the part before any underscore and lower-cases it, e.g. "AR_ae" gives "ar",
		// so only the language is compared.
		String fullLang = locale.getLanguage();
		if (fullLang.contains("_")) {
			fullLang = fullLang.substring(0, fullLang.indexOf("_"));
		}
		return fullLang.toLowerCase(Locale.US);
	}

	// --------------------------------- METHODS
	private void updateTitle() {
		// Reads this activity's label and theme from its manifest entry; if the lookup fails, the
		// earlier values are kept.
		try {
			ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(),
					PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
			titleRes = info.labelRes;
			themeRes = info.getThemeResource();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A labelRes of 0 means the activity declares no label of its own, so the title is left
		// alone.
		if (titleRes != -1 && titleRes != 0) {
			setTitle(titleRes);
		}
	}

	/**
	 * Relies on currentLocale already being set, as onCreate does; returning early on the same
	 * language keeps repeated broadcasts from re-initialising fonts.
	 */
	private synchronized void applyCalligraphy() {
		Configuration config = getApplication().getResources().getConfiguration();
		if (getLanguageCode(config.locale).equalsIgnoreCase(getLanguageCode(currentLocale))) {
			return;
		}
		// Set before the font choice so that isArabic() below reflects the new language.
		currentLocale = config.locale;
		// Arabic uses the application's Arabic font and other languages its default font, each as
		// fonts/<name>.ttf; with no name, only the font attribute id is configured.
		CalligraphyConfig.initDefault(isArabic() ?
				(getDefaultFontPath() != null ?
						new CalligraphyConfig.Builder()
								.setDefaultFontPath("fonts/" + getDefaultFontPath() + ".ttf")
								.setFontAttrId(FrameworkResources.AttrIds.fontPath).build() :
						new CalligraphyConfig.Builder()
								.setFontAttrId(FrameworkResources.AttrIds.fontPath).build()) :
				(getSecondaryFontPath() != null ?
						new CalligraphyConfig.Builder()
								.setDefaultFontPath("fonts/" + getSecondaryFontPath() + ".ttf")
								.setFontAttrId(FrameworkResources.AttrIds.fontPath).build() :
						new CalligraphyConfig.Builder()
								.setFontAttrId(FrameworkResources.AttrIds.fontPath).build()));
		// Uses the theme captured by the last updateTitle call.
		setTheme(themeRes);
		refreshLocale();
	}

	private static String getDefaultFontPath() {
		return BaseApplication.getInstance(BaseApplication.class).getArabicFontName();
	}

	private static String getSecondaryFontPath() {
		return BaseApplication.getInstance(BaseApplication.class).getDefaultFontName();
	}

	private void refreshLocale() {
		updateTitle();
		onLocaleChanged(currentLocale);
	}

	/**
	 * The default reaction refreshes content, then layout; subclasses that override this should
	 * call super to keep both.
	 */
	protected void onLocaleChanged(Locale currentLocale) {
		refreshContent();
		refreshLayout();
	}

	// --------------------------------- EVENTS
	final class LocaleChangeReceiver extends BroadcastReceiver {
		private LocaleChangeReceiver() {}

		/**
		 * Ignores the intent's contents; the language is re-read from the application
		 * configuration.
		 */
		@Override
		public final void onReceive(Context context, Intent intent) {
			applyCalligraphy();
		}
	}// end of class

	// --------------------------------- OVERRIDES

	@Override
	protected void attachBaseContext(Context base) {
		// Runs before onCreate, so on first creation currentLocale is normally still null here and
		// the default below is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (currentLocale == null) {
				currentLocale = BaseApplication.isArabicLocale()
						? LanguageHelper.Languages.ARABIC.getValue()
						: LanguageHelper.Languages.ENGLISH.getValue();
			}
			Locale locale = currentLocale;
			Context context = base;
			Resources res = context.getResources();
			Configuration config = res.getConfiguration();
			// Also sets the process-wide default LocaleList, not only this context's
			// configuration.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				config.setLocale(locale);
				LocaleList localeList = new LocaleList(locale);
				LocaleList.setDefault(localeList);
				config.setLocales(localeList);
				context = context.createConfigurationContext(config);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				config.setLocale(locale);
				config.locale = locale;
				res.updateConfiguration(config, res.getDisplayMetrics());
				context = context.createConfigurationContext(config);
			} else {
				config.locale = locale;
				res.updateConfiguration(config, res.getDisplayMetrics());
			}
			super.attachBaseContext(new ContextWrapper(context));
		} else {
			super.attachBaseContext(base);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only the language is compared, so en_US to en_GB causes no refresh.
		if (!newConfig.locale.getLanguage().equalsIgnoreCase(currentLocale.getLanguage())) {
			currentLocale = newConfig.locale;
			refreshLocale();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces whatever attachBaseContext chose with the locale the resources actually carry.
		currentLocale = getResources().getConfiguration().locale;

		updateTitle();
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Exceptions are swallowed, e.g. when the receiver was never registered.
			if (localeReceiver != null) unregisterReceiver(localeReceiver);
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// One receiver is reused; it is registered on every resume and removed on every pause, so
		// broadcasts are handled only while in the foreground.
		if (localeReceiver == null) {
			localeReceiver = new LocaleChangeReceiver();
		}
		registerReceiver(localeReceiver, new IntentFilter("com.dld.core.ACTION_LOCALE_CHANGE"));
	}

	// --------------------------------- GETTERS & SETTERS

	/**
	 * check if current locale is an Arabic locale
	 *
	 * @return true if the app is in an Arabic locale
	 */
	public final boolean isArabic() {
		if (currentLocale == null) return false;
		String lang = currentLocale.getLanguage();
		if (lang == null) return false;
		// Prefix match on the upper-cased code: "ar" gives true and "en" gives false.
		return lang.toUpperCase(Locale.US).startsWith("AR");
	}
}
