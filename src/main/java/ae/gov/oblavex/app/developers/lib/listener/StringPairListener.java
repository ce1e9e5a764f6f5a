package ae.gov.oblavex.app.developers.lib.listener;

/**
 * Listener for a pair of strings
 */
public interface StringPairListener {

    /**
     * The order is fixed: mobile number first, then email.
     */
    void onResult(String mobileNumber, String email);

}
