/*
 * Carries a contract number, user id and user role. The role is stored in userRole but written
 * under the JSON key roleId, so renaming the field leaves the payload unchanged.
 */
package ae.evdevio.usc.entity.request;

import com.google.gson.annotations.SerializedName;

public class DownloadContractRequest extends BaseRequest {

    @SerializedName("contractNumber")
    private final String contractNumber;
    @SerializedName("userId")
    private final String userId;
    @SerializedName("roleId")
    private final String userRole;

    public DownloadContractRequest(String contractNumber, String userId, String userRole) {
        this.contractNumber = contractNumber;
        this.userId = userId;
        this.userRole = userRole;
    }
}
