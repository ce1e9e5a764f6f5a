/*
 * Carries a contract type id and a language under the JSON keys contractType and language.
 */
package ae.evdevio.usc.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContractTermsRequest extends BaseRequest {

    @SerializedName("contractType")
    private final String contractTypeId;
    @Expose
    @SerializedName("language")
    private final String language;

    /**
     * Uses an empty string as the language when none is given.
     */
    public ContractTermsRequest(String contractTypeId) {
        this(contractTypeId, "");
    }

    public ContractTermsRequest(String contractTypeId, String language) {
        this.contractTypeId = contractTypeId;
        this.language = language;
    }
}
