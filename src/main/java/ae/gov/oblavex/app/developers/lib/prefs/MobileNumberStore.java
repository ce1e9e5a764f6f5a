package ae.gov.oblavex.app.developers.lib.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Helper class for storing & reading persistence data
 */

public class MobileNumberStore {

    private static volatile MobileNumberStore instance;
    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;
    private final Context context;

    private final String tag = MobileNumberStore.class.getName();

    private MobileNumberStore(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // One editor is shared by every write; apply updates memory at once and writes to disk in
        // the background.
        editor = preferences.edit();
    }

    /**
     * @return Returns the global instance of {@link MobileNumberStore}
     */
    public synchronized static MobileNumberStore getInstance() {
        // Returns null until init has run, so init must come first.
        return instance;
    }

    /**
     * Initializes the global {@link MobileNumberStore} object
     *
     * @param context The context to use to access
     */
    public synchronized static void init(Context context) {
        // Later calls keep the first context; the store never rebinds.
        if(instance == null) {
            instance = new MobileNumberStore(context);
        }
    }

    public final void setMobileNumber(String mobileNumber) {
        editor.putString("mobileNumber", mobileNumber);
        editor.apply();
    }

    public final String getMobileNumber() {
        // Returns an empty string, not null, when no number was saved.
        return preferences.getString("mobileNumber", "");
    }

}
