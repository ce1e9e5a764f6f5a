/*
 * Pairs a document path, a flag saying whether that path is remote, and its PermitDocuments
 * record, all as public mutable fields.
 */
package ae.gov.oblavex.app.brokers.entity;

public class UploadDoc extends BaseEntity {
    public String docPath;
    public boolean isRemote;
    public PermitDocuments docInfo;

    public UploadDoc(String docPath, boolean isRemote, PermitDocuments docInfo) {
        this.docPath = docPath;
        this.isRemote = isRemote;
        this.docInfo = docInfo;
    }
}
