/*
 * Request body carrying one participant id under the JSON key "participantId". The constructor
 * sets it, and the setter can replace it later.
 */
package ae.gov.oblavex.app.developers.lib.entity.request;

import com.google.gson.annotations.SerializedName;

public class PropertiesRequest extends BaseRequest {

    @SerializedName(value="participantId")
    private String participantId;

    public PropertiesRequest(String participantId){
        this.participantId=participantId;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }
}
