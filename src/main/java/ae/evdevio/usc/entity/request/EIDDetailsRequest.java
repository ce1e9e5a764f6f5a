/*
 * Holds one id string, written under the JSON key UaeEmirateId.
 */
package ae.evdevio.usc.entity.request;

import com.google.gson.annotations.SerializedName;

public class EIDDetailsRequest extends BaseRequest {

    @SerializedName("UaeEmirateId")
    private final String eid;

    public EIDDetailsRequest(String eid) {
        this.eid = eid;
    }
}
