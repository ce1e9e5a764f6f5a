/*
 * Confirmation dialog that requires a ticked checkbox before agreeing. Agree with the box unticked
 * shows a toast and keeps the dialog open. Otherwise the matching listener method runs and the
 * dialog dismisses. With no listener set, clicks do nothing and the dialog stays open.
 */
package ae.evdevio.usc.fragment;

import ae.evdevio.android.framework.utils.DialogUtils;
import ae.evdevio.android.framework.widget.CheckBox;
import ae.evdevio.usc.AppResources.LayoutIds;
import ae.evdevio.usc.AppResources.StringIds;
import ae.evdevio.usc.AppResources.ViewIds;

import android.os.Bundle;
import android.view.View;

public final class ExclusiveDialogFragment extends BaseFragment implements View.OnClickListener {

    CheckBox exclusiveCheckBox;
    public ExclusiveListener listener;

    @Override
    public final int getLayoutResId() {
        return LayoutIds.fragment_dialog_exclusive;
    }

    @Override
    public final void onViewCreated(View view, Bundle icicle) {
        super.onViewCreated(view, icicle);

        adjustSoftInput();
        setClickListener(ViewIds.btn_agree, this);
        setClickListener(ViewIds.btn_disagree, this);
        // Kept so that onClick can test whether the box is ticked.
        exclusiveCheckBox = findTypedView(ViewIds.chk_agree);
    }

    @Override
    public final void onClick(View v) {
        final int id = v.getId();
        if (listener != null) {
            if (id == ViewIds.btn_agree) {
                if (!exclusiveCheckBox.isChecked()) {
                    DialogUtils.showToast(getContext(), StringIds.please_agree_exclusive);
                    // Returning here skips both the callback and the dismiss below.
                    return;
                }
                listener.onAgreed();
            } else if (id == ViewIds.btn_disagree) {
                listener.onDisagreed();
            }
            // Reached after either agree or disagree once its callback has run.
            dismiss();
        }
    }

    public interface ExclusiveListener {
        public void onAgreed();

        public void onDisagreed();
    }
}
