/*
 * Uploads each locally stored document attached to a contract and then submits the contract with
 * sellContract. runTask gathers documents from the contract's own associated documents and from
 * each party's, and uploads those without a view URL. It writes the returned URL and file name
 * back onto each document, so the submitted request carries them. The LoadingDialog shows
 * per-document counts during uploads and the normal progress message afterwards.
 */
package ae.evdevio.usc.task;

import ae.evdevio.android.framework.BaseApplication;
import ae.evdevio.java.utils.HttpClient;
import ae.evdevio.java.utils.JsonUtils;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.AppResources.StringIds;
import ae.evdevio.usc.api.ApiUtil;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.Document;
import ae.evdevio.usc.entity.RTDocument;
import ae.evdevio.usc.entity.contract.Party;
import ae.evdevio.usc.entity.request.ContractRequest;
import ae.evdevio.usc.entity.response.ContractResponse;
import ae.evdevio.usc.entity.response.UploadResponse;
import ae.evdevio.usc.widget.LoadingDialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ContractUploadTask extends BaseTask<ContractRequest, ContractResponse> {

    /**
     * Set once every document has been processed; onProgressUpdate then switches the dialog back
     * to its standard message.
     */
    private boolean uploadDone;

    private LoadingDialog progressDialog2;

    /**
     * Written in uploadDocuments and read in onProgressUpdate, which may run on another thread,
     * hence volatile.
     */
    private volatile int currentIndex;

    private volatile int totalDocuments;

    public ContractUploadTask(Context context) {
        super(context);
    }

    @Override
    public final ProgressDialog createProgressDialog(Context context) {
        // The dialog is kept so that upload progress can change its animation and message; the
        // field stays null when no dialog is created, which the null checks cover.
        progressDialog2 = new LoadingDialog(context, getProgressStyle());
        return progressDialog2;
    }

    private ContractResponse uploadDocuments(ContractRequest... args) {

        Contract contract = args[0].getContract();

        // Contract-level documents come first, then each party's documents in party order.
        List<Document> documents = new ArrayList<Document>();

        List<RTDocument> associatedDocuments = contract.associatedDocuments;
        if (associatedDocuments != null) {
            for (RTDocument relatedDocument : associatedDocuments) {
                if (relatedDocument.documents != null && relatedDocument.documents.size() > 0) {
                    for (Document document : relatedDocument.documents) {
                        documents.add(document);
                    }
                }
            }
        }

        if (contract.associatedParties != null && contract.associatedParties.size() > 0) {
            for (Party rtParty : contract.associatedParties) {
                if (rtParty.associatedDocuments != null && rtParty.associatedDocuments.size() > 0) {
                    for (RTDocument relatedDocument : rtParty.associatedDocuments) {
                        if (relatedDocument.documents != null && relatedDocument.documents.size() > 0) {
                            for (Document document : relatedDocument.documents) {
                                documents.add(document);
                            }
                        }
                    }
                }
            }

        }

        // With no documents, no progress is published, uploadDone stays false and the contract is
        // submitted straight away.
        if (documents.size() > 0) {

            if (progressDialog2 != null)
                progressDialog2.animating = false;

            // Upload all the documents
            int i = 1;
            // The index counts every document, including skipped ones, so with three documents the
            // message is formatted with (1, 3), (2, 3) and (3, 3), even if the second one already
            // had a view URL.
            int numDocuments = documents.size();
            for (Document document : documents) {
                currentIndex = i;
                totalDocuments = numDocuments;
                publishProgress();
                // A document that already has a view URL is not uploaded again, so a retry after a
                // failure resends only the documents still lacking one.
                if (TextUtils2.isBlank(document.viewUrl, false)) {
                    String path = document.localPath;
                    HttpClient httpClient = BaseApplication.getInstance(BaseApplication.class).getHttpFactory();
                    String baseUri = ApiUtil.getBaseUrl() + "/DocumentUpload";
                    try {
                        if (!TextUtils.isEmpty(path)) {
                            HashMap<String, Object> queryParams = new HashMap<String, Object>();
                            UploadResponse uploadResponse;
                            // Paths ending in .pdf are sent as extensionType 2 with
                            // application/pdf; every other path is sent as extensionType 1 with
                            // image/jpeg.
                            if (path.endsWith(".pdf")) {
                                // Pdf file
                                queryParams.put("extensionType", "2");
                                File file = new File(path);
                                uploadResponse =
                                    JsonUtils.fromJson(httpClient.execute(baseUri, queryParams, file, "application/pdf",
                                        "utf-8", new HttpClient.RequestConfig()), UploadResponse.class);
                            } else {
                                // Image file
                                queryParams.put("extensionType", "1");
                                File file = new File(path);
                                uploadResponse =
                                    JsonUtils.fromJson(httpClient.execute(baseUri, queryParams, file, "image/jpeg", "utf-8",
                                        new HttpClient.RequestConfig()), UploadResponse.class);
                            }
                            document.viewUrl = uploadResponse.getResponse().ViewUrl;
                            document.fileName = uploadResponse.getResponse().FileName;
                        }
                    } catch (HttpClient.HttpException exp) {
                        // Wrapping the exception keeps the HttpException as the cause, which
                        // BaseTask.onError unwraps for the listener. The remaining documents are
                        // not uploaded and sellContract is not called.
                        throw new RuntimeException("Documet upload failed", exp);
                    }
                }
                i++;
            }
            uploadDone = true;
            publishProgress();
        }

        // The same request is submitted, now carrying the view URLs and file names written above.
        return getApi().sellContract(args[0]);
    }

    @Override
    public final ContractResponse runTask(ContractRequest... args) {

        ContractRequest[] requests = args;
        return uploadDocuments(requests);
    }

    @Override
    public final void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);

        if (progressDialog2 != null) {

            if (!uploadDone) {
                // Formats the uploading_doc string with the current index and the total.
                progressDialog2.setMessage(getContext().getString(StringIds.uploading_doc, currentIndex, totalDocuments));
                return;
            }
            // All documents are uploaded, so the dialog animates again while the contract is submitted
            progressDialog2.animating = true;
            progressDialog2.setMessage(getProgressMessage());
        }
    }
}
