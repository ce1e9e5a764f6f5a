/*
 * Uses the document step of BasePermitDocumentActivity for the advertisement's copies and shows
 * the advert text field as well. onNext builds a SavePermitRequest from that text, the category,
 * the service and the logged-in user's account and authority ids, fills in the copies and hands
 * the request to the documents step, which saves it. An OK from that step finishes this one OK
 * too.
 */
package ae.gov.oblavex.app.brokers.activities;

import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.PermitDocuments;
import ae.gov.oblavex.app.brokers.entity.request.PermitDocumentRequest;
import ae.gov.oblavex.app.brokers.entity.request.SavePermitRequest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Third step of a new permit: the advertisement, its text and its copies (pictures). The permit's
 * documents are attached next.
 */
public class NewPermitDataActivity extends BasePermitDocumentActivity {

    /**
     * Differs from RQ_NEW_PERMIT, so BottomBarActivity's handling never takes this result.
     */
    private static final int RQ_DOCUMENTS = 53;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewVisibility(R.id.permit_advert_text, View.VISIBLE);
    }

    /**
     * Keeps the copies of the advertisement.
     */
    @Override
    protected List<PermitDocuments> prepareDocuments(List<PermitDocuments> response) {
        List<PermitDocuments> copies = new ArrayList<>();
        for (PermitDocuments document : response) {
            // A document with a null type id is left out, since equals(null) is false.
            if (Integer.valueOf(PermitDocumentRequest.DOC_AD_ID).equals(document.getDocumentTypeId())) {
                copies.add(document);
            }
        }
        return copies;
    }

    /**
     * Goes on to the documents with the permit made of the advertisement's text and copies.
     */
    @Override
    protected void onNext() {
        // Nothing is built or sent until the required copies pass validation.
        if (!validateRequiredDocuments()) {
            return;
        }
        String advert = ((EditText) findView(R.id.permit_advert_text)).getText().toString().trim();
        SavePermitRequest request = new SavePermitRequest(advert, permitCategory.Value,
                String.valueOf(App.getSsoAccountId()),
                String.valueOf(App.getSessionManager().loadUser().getAuthorityId()), permitService.Value);
        // Adds the copies picked here to the request before it is passed on.
        collectFilledDocuments(request);

        Intent intent = new Intent(this, NewPermitDocumentActivity.class);
        intent.putExtra("PERMIT", permitService);
        intent.putExtra("CATEGORY", permitCategory);
        intent.putExtra("PERMIT_REQUEST", request);
        startActivityForResult(intent, RQ_DOCUMENTS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes go to super; a documents result that is not OK leaves this step
        // open.
        if (requestCode != RQ_DOCUMENTS) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
