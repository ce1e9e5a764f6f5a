/*
 * Adapts any UserProfile to the BrokerInfo interface. Every UserProfile getter forwards to the
 * wrapped profile, and the broker name that BrokerInfo asks for is built from the SSO account id.
 */
package ae.gov.oblavex.app.brokers.entity.user;

import ae.evdevio.usc.BrokerInfo;

public final class UserProfileDelegate implements BrokerInfo, UserProfile {
    /**
     * This field is not null-checked; a null profile makes every getter throw
     * NullPointerException.
     */
    private final UserProfile delegate;

    public UserProfileDelegate(UserProfile user) {
        this.delegate = user;
    }

    @Override // ae.evdevio.usc.BrokerInfo
    public final String getBrokerName() {
        // String concatenation converts the id: 1234 gives "1234", and a null id gives "null"
        // rather than throwing.
        return "" + getSSOAccountId();
    }

    @Override // ae.gov.oblavex.app.brokers.entity.user.UserProfile
    public final Integer getAuthorityId() {
        return this.delegate.getAuthorityId();
    }

    @Override // ae.gov.oblavex.app.brokers.entity.user.UserProfile
    public final String getBrokerNameAr() {
        return this.delegate.getBrokerNameAr();
    }

    @Override // ae.gov.oblavex.app.brokers.entity.user.UserProfile
    public final String getBrokerNameEn() {
        return this.delegate.getBrokerNameEn();
    }

    @Override // ae.gov.oblavex.app.brokers.entity.user.UserProfile
    public final Integer getBrokerNumber() {
        return this.delegate.getBrokerNumber();
    }

    @Override // ae.gov.oblavex.app.brokers.entity.user.UserProfile
    public final String getEmail() {
        return this.delegate.getEmail();
    }

    @Override // ae.gov.oblavex.app.brokers.entity.user.UserProfile
    public final String getMobile() {
        return this.delegate.getMobile();
    }

    @Override // ae.gov.oblavex.app.brokers.entity.user.UserProfile
    public final Integer getSSOAccountId() {
        return this.delegate.getSSOAccountId();
    }
}
