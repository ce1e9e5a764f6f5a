package ae.evdevio.usc.entity.request;

import com.google.gson.annotations.SerializedName;

public class USCEIDDetailsRequest extends BaseRequest {

    /**
     * Sent as emiratesId; EIDDetailsRequest uses UaeEmirateId for the same value.
     */
    @SerializedName("emiratesId")
    private final String eid;

    public USCEIDDetailsRequest(String eid) {
        this.eid = eid;
    }
}
