package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.usc.AppResources.StringIds;

// Flags the issue date picker as a required field.
final class IssueDateRequiredFlag implements Runnable {
    final DocumentEditorFragment fragment;

    IssueDateRequiredFlag(DocumentEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The fragment must be attached and its picker created when this runs, since both are used
        // directly.
        fragment.issueDatePicker.setError(fragment.getString(StringIds.fw_error_msg_required));
    }
}
