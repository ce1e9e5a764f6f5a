/*
 * Holds a participant number and a fixed party type, both set only by the constructor, plus public
 * identity fields that callers fill after construction.
 */
package ae.evdevio.usc.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParticipantSearchRequest extends BaseRequest {

    @SerializedName("participantNumber")
    private final String participantNumber;

    @SerializedName("partyType")
    private final String partyType; // 1
    @Expose
    @SerializedName("emiratesId")
    public String emiratesId;
    @Expose
    @SerializedName("passportNumber")
    public String passportNumber;
    @Expose
    @SerializedName("licenseNumber")
    public String licenseNumber;
    @Expose
    @SerializedName("licenseSourceId")
    public String licenseSourceId;
    @Expose
    @SerializedName("birthDate")
    public String birthDate;


    public ParticipantSearchRequest(String eid) {
        // Callers cannot pick another party type, and the public fields stay null until they are
        // assigned.
        this.partyType = "1";
        this.participantNumber = eid;
    }

}
