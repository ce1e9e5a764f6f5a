package ae.evdevio.usc.controllers;

import ae.evdevio.usc.entity.Document;

import android.view.View;

import java.util.List;

/**
 * View witch displays contract documents and does actions with them.
 */
public interface DocumentsView {
    List<Document> getDocuments();

    void refreshDocuments();

    /**
     * The tapped view is passed together with its document.
     */
    void onDocumentClicked(Document document, View view);
}
