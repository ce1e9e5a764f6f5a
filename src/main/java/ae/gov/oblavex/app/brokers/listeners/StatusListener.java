/*
 * Callbacks for completion with a success flag and message, and for progress and index changes.
 */
package ae.gov.oblavex.app.brokers.listeners;

public interface StatusListener {

    void onFinished(boolean success, String message);

    void onProgressChanged(int progress);

    void onIndexChanged(int index);
}
