/*
 * Holds a contract number, user id and role id under contractNumber, userId and roleId. The
 * constructor stores all three strings as given, with no checks.
 */
package ae.evdevio.usc.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContractInfoRequest extends BaseRequest {

    @Expose
    @SerializedName("contractNumber")
    private final String contractNumber;
    @Expose
    @SerializedName("userId")
    private final String userId;
    @Expose
    @SerializedName("roleId")
    private final String roleId;

    public ContractInfoRequest(String contractNumber, String userId, String roleId) {
        this.contractNumber = contractNumber;
        this.userId = userId;
        this.roleId = roleId;
    }
}
