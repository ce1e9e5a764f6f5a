/*
 * Holds a user name, bilingual names, mobile, identity and participant numbers, a security token,
 * a password and a validation-error value. Each is a plain getter and setter pair, with no derived
 * logic.
 */
package ae.gov.oblavex.app.brokers.entity;

public class UserAvailability extends BaseEntity{

    private String Mobile;
    /**
     * ValidationErrors, ParticipantNumber and Identity are Integer wrappers and can be null, so
     * callers must check them before unboxing.
     */
    private Integer ValidationErrors;
    private String UserName;
    /**
     * SecurityToken and Password are ordinary String fields, and the class returns them exactly as
     * they were set.
     */
    private String SecurityToken;
    private String NameAr;
    private String NameEn;
    private String Password;
    private Integer ParticipantNumber;
    private Integer Identity;


    public String getMobile() {
        return Mobile;
    }

    public Integer getValidationErrors() {
        return ValidationErrors;
    }

    public String getUserName() {
        return UserName;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public String getNameAr() {
        return NameAr;
    }

    public String getNameEn() {
        return NameEn;
    }

    public String getPassword() {
        return Password;
    }

    public Integer getParticipantNumber() {
        return ParticipantNumber;
    }

    public Integer getIdentity() {
        return Identity;
    }

    /**
     * The setters are listed in a different order from the getters, but each one simply assigns
     * its field.
     */
    public void setIdentity(Integer identity) {
        Identity = identity;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setValidationErrors(Integer validationErrors) {
        ValidationErrors = validationErrors;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }

    public void setNameAr(String nameAr) {
        NameAr = nameAr;
    }

    public void setNameEn(String nameEn) {
        NameEn = nameEn;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setParticipantNumber(Integer participantNumber) {
        ParticipantNumber = participantNumber;
    }
}
