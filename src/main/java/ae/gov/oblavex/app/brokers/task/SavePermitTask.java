/*
 * Uploads the local file of each document in the permit request to the DocumentUpload endpoint
 * before saving the permit through BrokerApi. The request is changed in place: each uploaded
 * document's details become the returned file name and path. Documents that are remote or have no
 * file are sent unchanged. An HttpException on any upload stops the task before savePermit runs.
 */
package ae.gov.oblavex.app.brokers.task;

import ae.evdevio.java.utils.HttpClient;
import ae.evdevio.java.utils.JsonUtils;
import ae.gov.oblavex.app.brokers.api.ApiConfig;
import ae.gov.oblavex.app.brokers.api.ApiUtil;
import ae.gov.oblavex.app.brokers.entity.DocumentDetails;
import ae.gov.oblavex.app.brokers.entity.PermitDocuments;
import ae.gov.oblavex.app.brokers.entity.request.SavePermitRequest;
import ae.gov.oblavex.app.brokers.entity.response.DocumentUploadResponse;
import ae.gov.oblavex.app.brokers.entity.response.SavePermitResponse;

import android.content.Context;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;

/**
 * Saves a new permit: uploads each picked document's file first, and sends the permit with the uploaded paths.
 */
public final class SavePermitTask extends ApiTask<SavePermitRequest, SavePermitResponse> {

    public SavePermitTask(Context context) {
        super(context);
    }

    @Override
    protected SavePermitResponse runTask(SavePermitRequest... params) {
        HttpClient httpClient = ApiConfig.eresConfig.getHttpFactory();
        for (PermitDocuments document : params[0].PermitsDocuments) {
            if (document.localDoc == null || document.localDoc.isRemote) continue;
            String path = document.localDoc.docPath;
            // Only a .pdf ending counts as PDF, sent with extensionType 2; every other path goes
            // as a JPEG image with extensionType 1.
            boolean pdf = path.endsWith(".pdf");
            HashMap<String, Object> queryParams = new HashMap<String, Object>();
            queryParams.put("extensionType", pdf ? "2" : "1");
            try {
                DocumentUploadResponse uploaded = JsonUtils.fromJson(httpClient.execute(
                        ApiUtil.TrakheesiUrlProvider.url + "DocumentUpload", queryParams, new File(path),
                        pdf ? "application/pdf" : "image/jpeg", "utf-8",
                        new HttpClient.RequestConfig()), DocumentUploadResponse.class);
                DocumentDetails details = new DocumentDetails();
                details.setDocumentName(uploaded.FileName);
                details.setDocumentPath(uploaded.getFilePath());
                // A singleton list replaces any earlier details, so each uploaded document carries
                // exactly the one returned file.
                document.setDocumentDetails(Collections.singletonList(details));
            } catch (HttpClient.HttpException exp) {
                throw new RuntimeException("Document upload failed", exp);
            }
        }
        return getApi().savePermit(params[0]);
    }
}
