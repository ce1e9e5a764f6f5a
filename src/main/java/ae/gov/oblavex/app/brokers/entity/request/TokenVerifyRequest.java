/*
 * Pairs a mobile number with a token for verification and sends them under the keys token and
 * mobile. The constructor takes mobileNumber first, so callers must not swap the two Strings.
 */
package ae.gov.oblavex.app.brokers.entity.request;

import java.util.Map;

public class TokenVerifyRequest extends BaseRequest {

    private final String token;
    private final String mobileNumber;

    public TokenVerifyRequest(String mobileNumber, String token) {
        this.mobileNumber = mobileNumber;
        this.token = token;
    }

    @Override
    public Map<String, Object> asParams() {
        addParam("token", token);
        addParam("mobile", mobileNumber);
        return super.asParams();
    }
}
