package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.usc.AppResources.StringIds;

// Flags the issue date picker as a required field.
final class DocumentEditorFragmentClosure10 implements Runnable {
    final DocumentEditorFragment fragment;

    DocumentEditorFragmentClosure10(DocumentEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.issueDatePicker.setError(fragment.getString(StringIds.fw_error_msg_required));
    }
}
