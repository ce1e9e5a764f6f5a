/*
 * Registration body with four fields whose JSON keys start with a capital letter: Mobile, Email,
 * SecurityToken and Identity. The no-argument constructor leaves all four null, and Identity is
 * set only through setIdentity.
 */
package ae.gov.oblavex.app.developers.lib.entity.request;

import com.google.gson.annotations.SerializedName;

public class RegisterRequest extends BaseRequest {

    @SerializedName(value="Mobile")
    private String Mobile;

    @SerializedName(value="Email")
    private String Email;

    @SerializedName(value="SecurityToken")
    private String SecurityToken;

    @SerializedName(value="Identity")
    private String Identity;


    public RegisterRequest(){
    }


    /**
     * The argument order is email, then mobile, then token, which differs from the field order;
     * Identity stays null.
     */
    public RegisterRequest(String email, String mobile, String securityToken) {
        Email = email;
        Mobile = mobile;
        SecurityToken = securityToken;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setIdentity(String identity) {
        Identity = identity;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }
}
