/*
 * Request body sending a mobile number and a token under the JSON keys "mobile" and "token". Both
 * are set only by the constructor.
 */
package ae.gov.oblavex.app.developers.lib.entity.request;

import com.google.gson.annotations.SerializedName;

public class VerifyTokenRequest extends BaseRequest {

    @SerializedName(value = "token")
    private String token;

    @SerializedName(value = "mobile")
    private String mobile;

    public VerifyTokenRequest(String mobile, String token) {
        this.mobile = mobile;
        this.token = token;
    }
}
