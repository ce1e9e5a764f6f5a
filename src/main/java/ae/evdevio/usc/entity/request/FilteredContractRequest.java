/*
 * Adds a contract type id and a status id, under contractTypeId and contractStatusId, to the user
 * contract fields of MyContractRequest.
 */
package ae.evdevio.usc.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilteredContractRequest extends MyContractRequest  {

    @Expose
    @SerializedName("contractTypeId")
    public final String contractType;

    @Expose
    @SerializedName("contractStatusId")
    public final String contractStatus;


    public FilteredContractRequest(String userId, String contractType, String contractStatus) {
        // The broker number is always sent as an empty string here.
        super(userId, "");
        this.contractType = contractType;
        this.contractStatus = contractStatus;

    }
}
