/*
 * Broker profile fields read by the app. Extending Serializable lets UserSessionManager restore a
 * stored profile through ObjectInputStream.
 */
package ae.gov.oblavex.app.brokers.entity.user;

import java.io.Serializable;

public interface UserProfile extends Serializable {
    Integer getSSOAccountId();
    Integer getAuthorityId();
    Integer getBrokerNumber();
    String getBrokerNameEn();
    String getBrokerNameAr();
    String getMobile();
    String getEmail();
}
