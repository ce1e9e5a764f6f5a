/*
 * Runnable that, when run, sets the required-field error message on the document editor's
 * certificate year field of the fragment it holds.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.usc.AppResources.StringIds;

// Flags the certificate year field as a required field.
final class CertificateYearRequiredFlag implements Runnable {
    final DocumentEditorFragment fragment;

    CertificateYearRequiredFlag(DocumentEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.certificateYearField.setError(fragment.getString(StringIds.fw_error_msg_required));
    }
}
