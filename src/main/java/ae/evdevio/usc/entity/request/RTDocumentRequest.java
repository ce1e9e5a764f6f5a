/*
 * Holds one document type string, sent under the JSON key documentEntityType.
 */
package ae.evdevio.usc.entity.request;

import com.google.gson.annotations.SerializedName;

public class RTDocumentRequest extends BaseRequest {
    @SerializedName("documentEntityType")
    private final String docType;

    public RTDocumentRequest(final String docType) {
        this.docType = docType;
    }
}
