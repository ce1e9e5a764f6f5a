/*
 * Upload result with the file's name, path and view URL; it extends BaseEntity rather than the
 * response envelope.
 */
package ae.gov.oblavex.app.brokers.entity.response;

import ae.gov.oblavex.app.brokers.entity.BaseEntity;

public class DocumentUploadResponse extends BaseEntity {

    public String FileName;

    private String FilePath;

    private String ViewUrl;

    public String getFilePath() {
        return FilePath;
    }
}
