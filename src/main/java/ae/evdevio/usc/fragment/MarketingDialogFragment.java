/*
 * Shows a message and two buttons; a click on either reports to the caller-set listener and then
 * closes the dialog. The message travels in the fragment arguments under "message" and is written
 * into txt_msg once the view exists.
 */
package ae.evdevio.usc.fragment;

import ae.evdevio.usc.AppResources.LayoutIds;
import ae.evdevio.usc.AppResources.ViewIds;
import android.os.Bundle;
import android.view.View;

public final class MarketingDialogFragment extends BaseFragment implements View.OnClickListener {

    public interface DialogListener {
        void onConfirm();

        void onCancel();
    }

    public static MarketingDialogFragment newInstance(final String msg) {
        MarketingDialogFragment dialogFragment = new MarketingDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("message", msg);
        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    /**
     * Set by the caller after newInstance; it is not stored in the arguments.
     */
    public DialogListener listener;

    @Override
    public final int getLayoutResId() {
        return LayoutIds.fragment_dialog_marketing;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setClickListener(ViewIds.btn_agree, this);
        setClickListener(ViewIds.btn_disagree, this);

        setText(ViewIds.txt_msg, arguments.getString("message"));
    }

    @Override
    public final void onClick(View v) {

        int id = v.getId();

        // With no listener set, clicks return early and the dialog stays open. Once a listener is
        // set, any click dismisses the dialog, even one from a view that is neither button.
        if (listener == null) return;

        if (id == ViewIds.btn_agree) {

            listener.onConfirm();
        } else if (id == ViewIds.btn_disagree) {

            listener.onCancel();
        }
        dismiss();

    }

}
