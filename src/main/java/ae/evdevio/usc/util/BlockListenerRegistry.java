package ae.evdevio.usc.util;

import ae.evdevio.usc.entity.Document;
import ae.evdevio.usc.fragment.contractblocks.DocumentsBlockFragment;

/**
  * Registers listeners for document widgets of a block.
  */
public interface BlockListenerRegistry {

    /**
     * Adds document upload listener to the block.
     *  @param widget    the document group widget.
     *  @param listener  the listener.
     */
    void addListener(DocumentsBlockFragment.DocumentGroupItem widget, DocumentsBlockFragment.DocumentUploadItem listener);

    /**
     * Adds a template document listener to the block.
     *  @param widget    the document group widget.
     */
    void addListener(DocumentsBlockFragment.DocumentGroupItem widget);

    /**
     * Predicate that decides, one document at a time, whether a document matches.
     */
    interface DocumentFilter {
        public boolean matches(final Document doc);
    }
}
