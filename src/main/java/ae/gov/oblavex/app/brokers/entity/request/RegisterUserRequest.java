/*
 * Write-only registration bean: callers fill it through setters, and with no getters and no
 * asParams override, the values are reachable only through the fields.
 */
package ae.gov.oblavex.app.brokers.entity.request;

public class RegisterUserRequest extends BaseRequest {
    /**
     * Every field starts null; Identity and ParentSsoAccountId are Integer, so they also stay null
     * until set.
     */
    private String Email;
    /**
     * Field casing is kept as declared, for example IDNumber and MobileNo, and a field-name
     * serializer such as Gson would write these names unchanged.
     */
    private String IDNumber;
    private Integer Identity;
    private String MobileNo;
    private Integer ParentSsoAccountId;
    private String Password;
    private String PersonNameAr;
    private String PersonNameEn;
    private String PhoneNo;
    private String SecretQuestionId;
    private String SecurityToken;
    private String UserName;
    private String UserSecretAnswer;

    public void setEmail(String email) {
        Email = email;
    }

    /**
     * Unlike the other setters, this one assigns through this because its parameter shadows the
     * field name IDNumber.
     */
    public void setIDNumber(String IDNumber) {
        this.IDNumber = IDNumber;
    }

    public void setIdentity(Integer identity) {
        Identity = identity;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public void setParentSsoAccountId(Integer parentSsoAccountId) {
        ParentSsoAccountId = parentSsoAccountId;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setPersonNameAr(String personNameAr) {
        PersonNameAr = personNameAr;
    }

    public void setPersonNameEn(String personNameEn) {
        PersonNameEn = personNameEn;
    }

    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }

    public void setSecretQuestionId(String secretQuestionId) {
        SecretQuestionId = secretQuestionId;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setUserSecretAnswer(String userSecretAnswer) {
        UserSecretAnswer = userSecretAnswer;
    }
}
