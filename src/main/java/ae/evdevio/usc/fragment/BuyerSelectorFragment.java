/*
 * Lets the user choose how a buyer is identified and hands the choice back to the host activity as
 * a result code before finishing it: 51 for passport, 52 with an EID string, 53 with a selected
 * party. The EID button starts a scan unless offline mode is on, and the owner button opens a
 * search dialog whose selection arrives through onOwnerSelected.
 */
package ae.evdevio.usc.fragment;

import ae.evdevio.android.framework.contact.BaseFragment;
import ae.evdevio.android.framework.contact.TitleFragment;
import ae.evdevio.android.scanner.ScannerCallback;
import ae.evdevio.android.scanner.ScannerHelper;
import ae.evdevio.usc.ActivityClasses;
import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.UscApplication;
import ae.evdevio.usc.entity.contract.Party;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class BuyerSelectorFragment extends BaseFragment implements OwnerSearchFragment.OwnerSelectionListener {

    @Override
    public final int getLayoutResId() {
        return AppResources.LayoutIds.usc_fragment_buyer_selector;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setClickListener(AppResources.ViewIds.btn_eid, this);
        setClickListener(AppResources.ViewIds.btn_pp, this);
        setClickListener(AppResources.ViewIds.btn_owner, this);
    }

    @Override
    public final void onFragmentDismissed(TitleFragment titleFragment) {
        titleFragment.dismiss();
    }

    @Override
    public final void onViewClick(int viewId) {
        if (viewId == AppResources.ViewIds.btn_eid) {
            // In offline mode a fixed EID is returned under "buyer_eid" with result 52, and the
            // early return skips the scanner below.
            if (ActivityClasses.offlineEnabled) {
                Intent intent = new Intent();
                intent.putExtra("buyer_eid", "784190000000000");

                getActivity().setResult(52, intent);
                getActivity().finish();
                return;
            } else {
                String methodName = "ScanEmiratesID";
                UscApplication.UscAppAccessor.from(getContext()).logWarning(methodName);
            }
            // The host activity must implement ScannerCallback, since it is cast here to receive
            // the scan.
            ScannerHelper.start((ScannerCallback) getActivity());
        } else if (viewId == AppResources.ViewIds.btn_pp) {
            // The passport choice sets result 51 with no extras.
            getActivity().setResult(51);
            getActivity().finish();
        } else if (viewId == AppResources.ViewIds.btn_owner) {
            OwnerSearchFragment fragment = new OwnerSearchFragment();
            // The dialog reports back to this fragment, which relays the chosen party to the host
            // in onOwnerSelected.
            fragment.listener = BuyerSelectorFragment.this;
            fragment.show(getFragmentManager(), "ext_owner");
        } else super.onViewClick(viewId);
    }


    @Override
    public final void onOwnerSelected(Party owner) {
        Intent intent = new Intent();
        intent.putExtra("buyer_party", owner);

        getActivity().setResult(53, intent);
        getActivity().finish();
    }
}
