/*
 * Describes one document type and its attached documents as Gson reads them, with some JSON keys
 * mapped to other field names. The id is held in two fields: DocumentIdX, filled from
 * "DocumentEntityId", and DocumentId, and getDocumentId prefers DocumentIdX and copies it over.
 * getOther builds a placeholder "other" entry with id -1, which isOther recognises. The document
 * source id comes from an explicit setting, or else from the first attached document, and is then
 * cached.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.android.framework.utils.LocaleStringPicker;
import ae.evdevio.dto.entity.DateTime;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.AppResources;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RTDocument extends BaseEntity {

    @SerializedName(value = "ApplicationId")
    public String appId;

    @SerializedName(value = "AssociatedDocuments")
    public List<Document> documents;

    @SerializedName(value = "ProcedureNumber")
    public String certificateNumber;

    @SerializedName(value = "ProcedureYear")
    public String certificateYear;

    @SerializedName(value = "IssueDate")
    public DateTime documentIssueDate;

    @SerializedName(value = "DocumentEntityId")
    private Long DocumentIdX;
    public Integer IsCertificateNumberRequired;
    public String NameEn;
    public String NameAr;
    public int EntityTypeId;
    private Long DocumentId;
    public int DocumentType;
    public boolean IsRequired;
    public boolean DisableIssueDate;
    private Integer documentSource;

    public static RTDocument getOther(Context context, int documentType) {
        RTDocument doc = new RTDocument();
        // Both id fields get -1 so getDocumentId returns -1 whichever field it reads, and isOther
        // treats the entry as the placeholder.
        doc.DocumentId = -1L;
        doc.DocumentIdX = -1L;
        doc.IsRequired = false;
        doc.DisableIssueDate = true;
        // A non-null 0 makes isCertDetailsRequired return false without looking at the certificate
        // fields.
        doc.IsCertificateNumberRequired = 0;
        doc.NameAr = context.getString(AppResources.StringIds.other);
        doc.NameEn = context.getString(AppResources.StringIds.other);
        doc.DocumentType = documentType;
        return doc;
    }

    public CharSequence getName() {
        return LocaleStringPicker.selectLocalized(NameEn, NameAr);
    }

    public Long getDocumentId() {
        // A non-null DocumentIdX overwrites DocumentId on every call, so a later setDocumentIdX
        // wins over the value DocumentId held before.
        if (DocumentIdX != null) {
            this.DocumentId = DocumentIdX;
        }
        return DocumentId;
    }

    public void setDocumentId(Long documentId) {
        // Both fields are written so the next getDocumentId does not replace this value with an
        // older DocumentIdX.
        this.DocumentId = documentId;
        this.DocumentIdX = documentId;
    }


    public void setDocumentIdX(Long documentIdX) {
        this.DocumentIdX = documentIdX;
    }


    /**
     * Order: the set or cached value first, then the first attached document, else 0. If the first
     * document has source id 3, then 3 is cached and returned; if its id is null, 0 is returned
     * without caching, so later calls look again.
     */
    public int getDocumentSourceId() {
        if (documentSource != null) {
            return documentSource;
        }
        if (documents != null && documents.size() > 0) {
            Integer value = documents.get(0).documentSourceId;
            if (value != null) {
                documentSource = value;
            }
            return value != null ? value : 0;
        }
        return 0;
    }


    public void setDocumentSource(int documentSource) {
        this.documentSource = documentSource;
    }

    public boolean isCertDetailsRequired() {
        if (IsCertificateNumberRequired == null) {
            // With no explicit flag, details count as required only when both year and number are
            // non-blank.
            return !TextUtils2.isBlank(certificateYear, false) && !TextUtils2.isBlank(certificateNumber, false);
        }
        return IsCertificateNumberRequired == 1;
    }

    public boolean isOther() {
        // True for a missing id, the -1 placeholder id, or a null localized name.
        return getDocumentId() == null || getDocumentId() == null || getDocumentId().equals(-1L) || getName() == null;
    }
}
