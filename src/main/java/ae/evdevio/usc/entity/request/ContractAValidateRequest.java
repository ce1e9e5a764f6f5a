/*
 * Carries a contract number and a user id under the JSON keys contractNumber and userId. Both are
 * final, and only the constructor sets them.
 */
package ae.evdevio.usc.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContractAValidateRequest extends BaseRequest {
    @Expose
    @SerializedName("contractNumber")
    private final String contractNumber;
    @Expose
    @SerializedName("userId")
    private final String userId;

    public ContractAValidateRequest(String contractNumber, final String userId) {
        this.contractNumber = contractNumber;
        this.userId = userId;
    }

}
