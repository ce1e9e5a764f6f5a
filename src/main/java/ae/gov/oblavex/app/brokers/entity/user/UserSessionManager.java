/*
 * Process-wide holder of the signed-in user. loadUser returns the cached profile or restores one
 * serialized in SharedPreferences, dropping any profile that has no SSO account id. getInstance
 * lazily creates the single shared manager.
 */
package ae.gov.oblavex.app.brokers.entity.user;

import ae.evdevio.java.utils.Log2;
import ae.gov.oblavex.app.brokers.App;
import ae.evdevio.usc.ActivityClasses;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;

public final class UserSessionManager {
    private static UserSessionManager instance;
    /**
     * Public and writable; once it is non-null, loadUser returns it without reading storage.
     */
    public UserProfile user;

    public final UserProfile loadUser() {
        if (this.user == null) {
            String string = App.areaLookups().getSharedPreferences("user", 0).getString("user", null);
            // In offline mode a missing entry is replaced by an empty string, so the decode path
            // runs instead of the else branch.
            if (string == null && ActivityClasses.offlineEnabled) {
                string = "";
            }
            if (string != null) {
                try {
                    // Decoding, deserializing and the cast share one try block, so bad Base64, an
                    // unreadable stream or a value that is not a UserProfile all land in the
                    // catch.
                    byte[] decoded = Base64.decode(string, 0);
                    ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(decoded));
                    Object readObject = objectInputStream.readObject();
                    objectInputStream.close();
                    UserProfile storedUser = (UserProfile) readObject;
                    // A stored user without an SSO account is discarded
                    if (storedUser != null && (storedUser.getSSOAccountId() == null || storedUser.getSSOAccountId().intValue() == 0)) {
                        // Clears the saved user name and returns null without caching, so the next
                        // call reads storage again; an id of 0 is treated the same as null.
                        App.areaLookups().saveUserName((String) null);
                        return null;
                    }
                    this.user = storedUser;
                } catch (Exception e) {
                    Log2.logger.logWarning("User data cahnaged");
                    // this.user is only assigned as the last step of the try, so it is still null
                    // here.
                    return this.user;
                }
                // Kept in its own try so that a failed analytics call cannot undo a successful
                // load.
                try {
                    HashMap<String, String> hashMap = new HashMap<>();
                    App.areaLookups().trackScreen("Login", "AutoLogin", hashMap);
                } catch (Exception ignored) {
                }
            } else {
                this.user = null;
            }
        }
        return this.user;
    }

    public static UserSessionManager getInstance() {
        if (instance == null) {
            instance = new UserSessionManager();
        }
        return instance;
    }
}
