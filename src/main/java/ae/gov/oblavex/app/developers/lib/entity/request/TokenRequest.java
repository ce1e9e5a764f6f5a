/*
 * Request body with a mobile number and a token. The token is sent under the JSON key "password",
 * and setPassword is the setter that changes it.
 */
package ae.gov.oblavex.app.developers.lib.entity.request;

import com.google.gson.annotations.SerializedName;

public class TokenRequest extends BaseRequest {
    @SerializedName(value="password")
    private String token;

    @SerializedName(value="mobile")
    private String mobile;

    public TokenRequest(String mobile,String token){
        this.mobile=mobile;
        this.token=token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String token) {
        this.token = token;
    }
}
