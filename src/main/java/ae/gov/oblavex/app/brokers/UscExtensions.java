package ae.gov.oblavex.app.brokers;

import android.app.Activity;

/**
 * The app's own screens for the contracts library's ActivityClasses of the same names (details, party,
 * payment, unit, preview, attachment). This app adds none of them, so they stay unset.
 */
public final class UscExtensions {

    public static Class<? extends Activity> detailsScreen, partyScreen, paymentScreen, unitScreen, previewScreen,
            attachmentScreen;
}
