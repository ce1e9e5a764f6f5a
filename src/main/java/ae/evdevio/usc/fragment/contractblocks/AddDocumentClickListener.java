/*
 * Forwards a tap on the view it is attached to straight to the host's onAddClicked, keeping no
 * other state.
 */
package ae.evdevio.usc.fragment.contractblocks;

import android.view.View;

final class AddDocumentClickListener implements View.OnClickListener {

    final DocumentsHelper.BlockFragmentHost host;

    AddDocumentClickListener(DocumentsHelper.BlockFragmentHost h) {
        host = h;
    }

    @Override
    public final void onClick(View v) {
        host.onAddClicked();
    }
}
