/*
 * Carries a user id and a broker number under userId and brokerNumber. The paginated and filtered
 * contract requests extend it and add their own fields.
 */
package ae.evdevio.usc.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyContractRequest  extends BaseRequest {
    @Expose
    @SerializedName("userId")
    private final String userId;

    @Expose
    @SerializedName("brokerNumber")
    private final String brokerNumber;

    public MyContractRequest(String userId, final String brokerNumber) {
        this.userId = userId;
        this.brokerNumber = brokerNumber;
    }
}
