/*
 * Login request carrying a mobile number, added under the lowercase key mobilenumber before the
 * inherited asParams returns the map.
 */
package ae.gov.oblavex.app.brokers.entity.request;

import java.util.Map;

public class TokenLoginRequest extends BaseRequest {

    private final String mobileNumber;

    public TokenLoginRequest(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    @Override
    public Map<String, Object> asParams() {
        addParam("mobilenumber", mobileNumber);
        return super.asParams();
    }
}
