/*
 * Rebuilds the document list of a contract block. populateDocuments clears the wrapper layout and
 * adds one DocumentGroupItem per buyer document, each reporting to the host. BlockFragmentHost is
 * what a fragment exposes for this, including the add callback that AddDocumentClickListener
 * forwards to. BuyerDocumentsHolder supplies and stores the document list.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.entity.RTDocument;
import ae.evdevio.usc.util.BlockListenerRegistry;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public final class DocumentsHelper {

    /**
     * @param b the fragment currently hosting the contract documents
     * @param h supplies the buyer documents to show
     * @param editable true if the fragment is in edit mode
     */
    public static void populateDocuments(BlockFragmentHost b, BuyerDocumentsHolder h, boolean editable) {
        LinearLayout documentListableLayout = b.findTypedView(AppResources.ViewIds.doc_items_wrapper);
        // Clearing first means repeated calls replace the list instead of appending to it.
        documentListableLayout.removeAllViews();
        // With no holder or no list, the empty section is shown in edit mode and hidden otherwise.
        // An empty list instead falls through, adds nothing and leaves the section's visibility
        // unchanged.
        if (h == null || h.getBuyerDocuments() == null) {
            if (editable) {
                b.showView(AppResources.ViewIds.sect_document);
            } else {
                b.hideSection(AppResources.ViewIds.sect_document);
            }
            return;
        }

        List<RTDocument> docs = h.getBuyerDocuments();


        for (RTDocument rtd : docs) {
            DocumentsBlockFragment.DocumentGroupItem dgi = new DocumentsBlockFragment.DocumentGroupItem(b.getHostContext());
            // Each item uses the host as its listener and takes the same edit mode as the list.
            dgi.listener = b;
            dgi.setEditMode(editable);
            dgi.setData(rtd);

            documentListableLayout.addView(dgi);
        }
    }

    public interface BlockFragmentHost extends BlockListenerRegistry {
        public abstract void onAddClicked();

        void showView(int secDocument);

        <E extends View> E findTypedView(int doc_items_wrapper);

        void hideSection(int secDocument);

        public Context getHostContext();
    }

    public static interface BuyerDocumentsHolder {
        public List<RTDocument> getBuyerDocuments();

        void setBuyerDocuments(List<RTDocument> allAuthorityDocuments);
    }

}
