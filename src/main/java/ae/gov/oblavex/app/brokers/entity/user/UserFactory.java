/*
 * Builds a User from a Token, or returns null when the token is null.
 */
package ae.gov.oblavex.app.brokers.entity.user;

import ae.gov.oblavex.app.brokers.entity.Token;

public final class UserFactory {
    public static UserProfile create(Token token) {
        if (token != null) {
            return new User(token);
        }
        return null;
    }
}
