package ae.gov.oblavex.app.brokers.activities;

import ae.gov.oblavex.app.brokers.entity.PermitDocuments;
import ae.gov.oblavex.app.brokers.entity.request.PermitDocumentRequest;
import ae.gov.oblavex.app.brokers.entity.request.SavePermitRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Last step of a new permit: the documents it asks for (pictures or PDFs) besides the advertisement's copies.
 * The permit ("PERMIT_REQUEST", made by the data step) is then saved.
 */
public class NewPermitDocumentActivity extends BasePermitDocumentActivity {

    /**
     * Keeps the documents that are no copy of the advertisement.
     */
    @Override
    protected List<PermitDocuments> prepareDocuments(List<PermitDocuments> response) {
        List<PermitDocuments> documents = new ArrayList<>();
        for (PermitDocuments document : response) {
            if (!Integer.valueOf(PermitDocumentRequest.DOC_AD_ID).equals(document.getDocumentTypeId())) {
                documents.add(document);
            }
        }
        return documents;
    }

    /**
     * Saves the permit with its documents.
     */
    @Override
    protected void onNext() {
        if (!validateRequiredDocuments()) {
            return;
        }
        SavePermitRequest request = (SavePermitRequest) getIntent().getSerializableExtra("PERMIT_REQUEST");
        collectFilledDocuments(request);
        savePermit(request, true);
    }
}
