/*
 * Holds process-wide static settings: twelve activity class slots that stay null until some code
 * assigns them, a list of pending message strings, and five boolean switches that all start false.
 * Every field is public, static and mutable, so callers read and write them directly.
 */
package ae.evdevio.usc;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class ActivityClasses {

    public static Class<? extends Activity> documentEditor;

    public static Class<? extends Activity> buyerSelector;

    public static Class<? extends Activity> newContract;

    public static Class<? extends Activity> propertyCertificatePicker;

    public static Class<? extends Activity> blockEditor;

    public static Class<? extends Activity> myContracts;

    public static Class<? extends Activity> detailsScreen;

    public static Class<? extends Activity> partyScreen;

    public static Class<? extends Activity> paymentScreen;

    public static Class<? extends Activity> unitScreen;

    public static Class<? extends Activity> previewScreen;

    public static Class<? extends Activity> attachmentScreen;

    /**
     * The list starts empty and is one shared instance for every caller, because the field is
     * static.
     */
    public static List<String> pendingMessages = new ArrayList<String>();

    public static boolean offlineEnabled = false;

    public static boolean testMode = false;

    public static boolean logEnabled = false;

    public static boolean debugEnabled;

    public static boolean strictMode = false;

}
