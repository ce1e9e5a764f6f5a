/*
 * Request body pairing a mobile number with a captcha value. Nothing outside the class sets the
 * captcha, so it always keeps its fixed default.
 */
package ae.gov.oblavex.app.developers.lib.entity.request;

import com.google.gson.annotations.SerializedName;

public class GenerateTokenRequest extends BaseRequest {
    @SerializedName(value="captcha")
    private String captcha="dummycaptcha";

    @SerializedName(value="mobile")
    private String mobile;

    public GenerateTokenRequest( String mobile){
        this.mobile=mobile;

    }
}
