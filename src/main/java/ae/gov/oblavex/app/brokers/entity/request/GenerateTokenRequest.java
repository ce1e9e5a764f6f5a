/*
 * Token request holding one mobile number, which Gson names mobile; it extends
 * ae.evdevio.usc.entity.request.BaseRequest rather than this package's BaseRequest.
 */
package ae.gov.oblavex.app.brokers.entity.request;

import com.google.gson.annotations.SerializedName;

public class GenerateTokenRequest extends ae.evdevio.usc.entity.request.BaseRequest {

    @SerializedName(value = "mobile")
    private final String mobile;

    public GenerateTokenRequest(String mobile) {
        this.mobile = mobile;
    }
}
