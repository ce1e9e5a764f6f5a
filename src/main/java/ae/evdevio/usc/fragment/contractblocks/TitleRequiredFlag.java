/*
 * Runnable that, when run, sets the required-field error message on the document editor's title
 * field of the fragment it holds.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.usc.AppResources.StringIds;

// Flags the title field as a required field.
final class TitleRequiredFlag implements Runnable {
    final DocumentEditorFragment fragment;

    TitleRequiredFlag(DocumentEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.titleField.setError(fragment.getString(StringIds.fw_error_msg_required));
    }
}
