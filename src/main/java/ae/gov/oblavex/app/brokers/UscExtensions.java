package ae.gov.oblavex.app.brokers;

import android.app.Activity;

/**
 * Screens the app may add to the contracts library's own: a contract's details, a party, a payment, a unit,
 * a preview and an attachment. This app adds none of them, so they stay unset.
 */
public final class UscExtensions {

    public static Class<? extends Activity> detailsScreen;

    public static Class<? extends Activity> partyScreen;

    public static Class<? extends Activity> paymentScreen;

    public static Class<? extends Activity> unitScreen;

    public static Class<? extends Activity> previewScreen;

    public static Class<? extends Activity> attachmentScreen;
}
