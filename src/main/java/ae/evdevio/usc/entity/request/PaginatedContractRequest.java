/*
 * Adds paging and a status string, under pageNumber, pageSize and statusValues, to the user and
 * broker fields of MyContractRequest.
 */
package ae.evdevio.usc.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaginatedContractRequest extends MyContractRequest {
    @Expose
    @SerializedName("pageNumber")
    private final long pageNumber;
    @Expose
    @SerializedName("pageSize")
    private final long pageSize;
    @Expose
    @SerializedName("statusValues")
    private final String statusValues;

    public PaginatedContractRequest(final String userId, final String brokerNumber, final long pageNumber,
                                    final long pageSize, final String statusValues) {
        super(userId, brokerNumber);
        // Page number and size are stored as given, with no range check, so zero or negative
        // values pass into the object unchanged.
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.statusValues = statusValues;
    }


}
