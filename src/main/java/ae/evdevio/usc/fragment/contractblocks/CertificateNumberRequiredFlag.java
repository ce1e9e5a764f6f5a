/*
 * Runnable that, when run, sets the required-field error message on the document editor's
 * certificate number field, using the fragment it was created with.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.usc.AppResources.StringIds;

// Flags the certificate number field as a required field.
final class CertificateNumberRequiredFlag implements Runnable {
    final DocumentEditorFragment fragment;

    CertificateNumberRequiredFlag(DocumentEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.certificateNumberField.setError(fragment.getString(StringIds.fw_error_msg_required));
    }
}
