/*
 * Offers contract types A and B; choosing one opens the new-contract screen for that type and
 * finishes the host activity, so back navigation does not return here.
 */
package ae.evdevio.usc.fragment;

import ae.evdevio.android.framework.contact.BaseFragment;
import ae.evdevio.usc.ActivityClasses;
import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.entity.ContractType;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class ContractSelectorFragment extends BaseFragment {
    @Override
    public final int getLayoutResId() {
        return AppResources.LayoutIds.usc_fragment_contract_selector;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setClickListener(AppResources.ViewIds.type_a, this);
        setClickListener(AppResources.ViewIds.type_b, this);
    }

    @Override
    public final void onViewClick(int viewId) {
        ContractType type;

        if (viewId == AppResources.ViewIds.type_a) {
            type = ContractType.CONTRACT_A;
        } else if (viewId == AppResources.ViewIds.type_b) {
            type = ContractType.CONTRACT_B;
        } else {
            // Other ids go to the superclass and return early, so no contract screen is started.
            super.onViewClick(viewId);
            return;
        }

        startContract(type);
    }

    /**
     * The type travels to the new-contract screen as its numeric id under "CONTRACT_TYPE".
     */
    private void startContract(ContractType type) {
        Intent intent = new Intent(getActivity(), ActivityClasses.newContract);
        intent.putExtra("CONTRACT_TYPE", type.id);
        startActivity(intent);
        getActivity().finish();
    }
}
