/*
 * Holds a signed-in user's account data: contact details, names in two languages, participant
 * identifiers and type, and a security token, all exposed through getters only.
 */
package ae.gov.oblavex.app.developers.lib.entity;

public class User extends BaseEntity {
    private String Email;
    private String Identity;
    private String Mobile;
    private String NameAr;
    private String NameEn;
    /**
     * A String, as in Property.ParticipantId, so the two values can be compared with equals.
     */
    private String ParticipantId;
    private String ParticipantNumber;
    private String ParticipantType;
    private String Password;
    /**
     * No setter is shown, so this value, like the others, can only come from how the object is
     * populated elsewhere.
     */
    private String SecurityToken;

    public String getEmail() {
        return this.Email;
    }

    public String getIdentity() {
        return this.Identity;
    }

    public String getMobile() {
        return this.Mobile;
    }

    public String getNameAr() {
        return this.NameAr;
    }

    public String getNameEn() {
        return this.NameEn;
    }

    public String getParticipantId() {
        return this.ParticipantId;
    }

    public String getParticipantNumber() {
        return this.ParticipantNumber;
    }

    public String getParticipantType() {
        return this.ParticipantType;
    }

    public String getPassword() {
        return this.Password;
    }

    public String getSecurityToken() {
        return this.SecurityToken;
    }
}
