/*
 * Adds the token to verify, sent under the JSON key "token", to the parent request built from the
 * SSO account id.
 */
package ae.gov.oblavex.app.brokers.entity.request;

import com.google.gson.annotations.SerializedName;

public class VerifyTokenRequest extends GenerateTokenRequest {
    public VerifyTokenRequest(String SSOAcctId, String token) {
        super(SSOAcctId);
        this.token = token;
    }

    @SerializedName("token")
    private final String token;
}
