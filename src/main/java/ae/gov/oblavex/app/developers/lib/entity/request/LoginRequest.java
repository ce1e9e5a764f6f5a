/*
 * Request body holding a mobile number under the JSON key "mobile". The setter replaces the number
 * after construction.
 */
package ae.gov.oblavex.app.developers.lib.entity.request;

import com.google.gson.annotations.SerializedName;

public class LoginRequest extends BaseRequest {

    @SerializedName(value="mobile")
    private String mobile;

    public LoginRequest(String mobile){
        this.mobile=mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
