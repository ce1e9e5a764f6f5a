/*
 * Holds a token key together with the broker, office, participant and account identifiers that go
 * with it, plus bilingual broker names, contact details and a transaction-validity flag. It is a
 * plain mutable holder with one getter and setter per field and no derived logic.
 */
package ae.gov.oblavex.app.brokers.entity;

public class Token extends BaseEntity{

    private String TokenKey;
    /**
     * All identifier and number properties are Integer wrappers and may be null. Reading one into
     * an int without a null check throws a NullPointerException.
     */
    private Integer AuthorityId;
    private Integer SsoAccountId;
    private String BrokerNameAr;
    private String BrokerNameEn;
    private Integer OfficeNumber;
    private Integer BrokerNumber;
    private Integer Identity;
    private Integer ParticipantId;
    private Integer RealEstateParticipantId;
    private String Email;
    private String Mobile;
    /**
     * IsValidForTransaction is the only primitive property, so a Token whose
     * setValidForTransaction was never called reports false from isValidForTransaction.
     */
    private boolean IsValidForTransaction;
    /**
     * ValidationErrors is a single Integer here, not a list, and this class attaches no meaning to
     * its value.
     */
    private Integer ValidationErrors;
    private Integer ParentSsoAccountId;

    public Integer getAuthorityId() {
        return AuthorityId;
    }

    public String getBrokerNameAr() {
        return BrokerNameAr;
    }

    public String getBrokerNameEn() {
        return BrokerNameEn;
    }

    public Integer getOfficeNumber() {
        return OfficeNumber;
    }

    public Integer getBrokerNumber() {
        return BrokerNumber;
    }

    public Integer getIdentity() {
        return Identity;
    }

    public Integer getParticipantId() {
        return ParticipantId;
    }

    public Integer getRealEstateParticipantId() {
        return RealEstateParticipantId;
    }

    public String getEmail() {
        return Email;
    }

    public String getMobile() {
        return Mobile;
    }


    public Integer getValidationErrors() {
        return ValidationErrors;
    }

    public Integer getParentSsoAccountId() {
        return ParentSsoAccountId;
    }

    /**
     * The accessor pair isValidForTransaction and setValidForTransaction drops the field's Is
     * prefix, so under bean naming the property is validForTransaction.
     */
    public boolean isValidForTransaction() {
        return IsValidForTransaction;
    }

    public void setAuthorityId(Integer authorityId) {
        AuthorityId = authorityId;
    }

    public void setBrokerNameAr(String brokerNameAr) {
        BrokerNameAr = brokerNameAr;
    }

    public void setBrokerNameEn(String brokerNameEn) {
        BrokerNameEn = brokerNameEn;
    }

    public void setOfficeNumber(Integer officeNumber) {
        OfficeNumber = officeNumber;
    }

    public void setBrokerNumber(Integer brokerNumber) {
        BrokerNumber = brokerNumber;
    }

    public void setIdentity(Integer identity) {
        Identity = identity;
    }

    public void setParticipantId(Integer participantId) {
        ParticipantId = participantId;
    }

    public void setRealEstateParticipantId(Integer realEstateParticipantId) {
        RealEstateParticipantId = realEstateParticipantId;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }



    public void setValidForTransaction(boolean validForTransaction) {
        IsValidForTransaction = validForTransaction;
    }

    public void setValidationErrors(Integer validationErrors) {
        ValidationErrors = validationErrors;
    }

    public void setParentSsoAccountId(Integer parentSsoAccountId) {
        ParentSsoAccountId = parentSsoAccountId;
    }

    /**
     * The accessors for TokenKey and SsoAccountId are declared last, but like every other pair
     * they are a direct field write and read.
     */
    public void setTokenKey(String tokenKey) {
        TokenKey = tokenKey;
    }

    public String getTokenKey() {
        return TokenKey;
    }

    public void setSsoAccountId(Integer ssoAccountId) {
        SsoAccountId = ssoAccountId;
    }

    public Integer getSsoAccountId() {
        return SsoAccountId;
    }
}
