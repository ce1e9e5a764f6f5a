/*
 * Gson-mapped document record with view URL, title, source and creation data, plus client-side
 * selection state, a linked RTDocument and a local file path. The path getters prefer the local
 * file over the remote URL. Whether a document can be edited in contract F depends on which
 * contract type it came from.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.callback.Callback;
import ae.evdevio.dto.entity.DateTime;
import ae.evdevio.java.utils.TextUtils2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Document extends BaseEntity implements Callback {

    @Expose
    @SerializedName("DocumentEntityTypeId")
    public int DocumentEntityTypeId;
    @Expose
    @SerializedName("RTDocumentEntityId")
    public Long rtDocId;
    @Expose
    @SerializedName("DocumentSource")
    public Integer documentSourceId;
    @Expose
    @SerializedName("DocumentType")
    private int documentTypeId;
    @Expose
    @SerializedName(value = "DocumentTitle")
    public String documentTitle;
    @Expose
    @SerializedName(value = "ViewUrl")
    public String viewUrl;
    @Expose
    @SerializedName(value = "FileName")
    public String fileName;
    @Expose
    @SerializedName("CreatedBy")
    private String createdBy;
    @Expose
    @SerializedName("CreatedDate")
    private DateTime createdDate;
    @Expose
    @SerializedName("Identity")
    public Long identity;
    @Expose
    @SerializedName(value = "ApplicationId")
    public String applicationId;

    @Expose
    @SerializedName(value = "Errors")
    public List<ValidationError> errors = null;

    public volatile boolean isSelected;
    public RTDocument rtDoc;
    public String localPath;

    /**
     * Codes for the kind of document; unknown codes resolve to NONE through fromId.
     */
    public enum DocumentType {
        NONE (0),
        EID (1),
        PASSPORT (2),
        POWER_OF_ATTORNY (3),
        TITLE_DEED (4);

        public final int id;

        DocumentType (int id) {
            this.id = id;
        }

        public static DocumentType fromId(int id) {
            for (DocumentType status : DocumentType.values()){
                if (status.id == id){
                    return status;
                }
            }
            return NONE;
        }
    }

    public String getDocDisplayName() {
        return documentTitle;
    }

    /**
     * Returns the local path when it is not blank, otherwise the view URL, which may itself be
     * null.
     */
    public String getDocumentPath() {
        if (!TextUtils2.isBlank(localPath, false)) {
            return localPath;
        }

        return viewUrl;
    }

    /**
     * True if either location is non-blank. The blank check here passes true as its flag, while
     * getDocumentPath passes false.
     */
    public boolean hasDocument() {
        return !TextUtils2.isBlank(localPath, true) || !TextUtils2.isBlank(viewUrl, true);
    }

    /**
     * Editable when there is no source, or when the source id is neither CONTRACT_A's 1 nor
     * CONTRACT_B's 2. For example, source 3 is editable and source 1 is not.
     */
    public boolean isEditableInContractF() {
        return documentSourceId == null ||
                (documentSourceId.intValue() != ContractType.CONTRACT_A.id && documentSourceId.intValue() != ContractType.CONTRACT_B.id);
    }
}
