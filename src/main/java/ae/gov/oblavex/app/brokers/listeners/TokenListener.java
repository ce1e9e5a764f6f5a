/*
 * Callbacks run when a Token is received, expires or is refreshed.
 */
package ae.gov.oblavex.app.brokers.listeners;

import ae.gov.oblavex.app.brokers.entity.Token;

public interface TokenListener {

	void onTokenReceived(Token token);

	void onTokenExpired(Token token);

	void onTokenRefreshed(Token token);
}
