/*
 * Serializable user profile that wraps a login Token and answers every getter by reading from it.
 * UserFactory builds it, and UserSessionManager restores it from storage.
 */
package ae.gov.oblavex.app.brokers.entity.user;

import ae.gov.oblavex.app.brokers.entity.BaseEntity;
import ae.gov.oblavex.app.brokers.entity.Token;

public class User extends BaseEntity implements UserProfile {

    /**
     * Must be non-null, since every getter dereferences it. Java serialization writes this field
     * along with the user, so Token has to be serializable too.
     */
    private Token mToken;
    /**
     * A fixed id keeps previously stored users readable after compatible changes to the class.
     */
    static final long serialVersionUID = -6336550032202221303L;

    public User(Token token) {
        this.mToken = token;
    }

    @Override
    public Integer getAuthorityId() {
        return mToken.getAuthorityId();
    }

    @Override
    public String getBrokerNameAr() {
        return mToken.getBrokerNameAr();
    }

    @Override
    public String getBrokerNameEn() {
        return mToken.getBrokerNameEn();
    }

    @Override
    public Integer getBrokerNumber() {
        return mToken.getBrokerNumber();
    }

    @Override
    public String getEmail() {
        return mToken.getEmail();
    }

    @Override
    public String getMobile() {
        return mToken.getMobile();
    }

    /**
     * The interface spells it SSOAccountId, while Token's getter is getSsoAccountId.
     */
    @Override
    public Integer getSSOAccountId() {
        return mToken.getSsoAccountId();
    }

    public Integer getIdentity() {
        return mToken.getIdentity();
    }

    public Integer getParticipantId() {
        return mToken.getParticipantId();
    }

    public boolean isValidForTransaction() {
        return mToken.isValidForTransaction();
    }
}
