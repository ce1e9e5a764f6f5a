package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.usc.AppResources.StringIds;

// Flags the title field as a required field.
final class DocumentEditorFragmentClosure9 implements Runnable {
    final DocumentEditorFragment fragment;

    DocumentEditorFragmentClosure9(DocumentEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.titleField.setError(fragment.getString(StringIds.fw_error_msg_required));
    }
}
