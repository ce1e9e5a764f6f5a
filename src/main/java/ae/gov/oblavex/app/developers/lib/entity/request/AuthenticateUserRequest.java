/*
 * Request body carrying only a mobile number, serialized by Gson under the JSON key "mobile".
 */
package ae.gov.oblavex.app.developers.lib.entity.request;

import com.google.gson.annotations.SerializedName;

public class AuthenticateUserRequest extends BaseRequest {

    @SerializedName(value = "mobile")
    private String mobile;

    public AuthenticateUserRequest(String mobile) {
        this.mobile = mobile;
    }
}
