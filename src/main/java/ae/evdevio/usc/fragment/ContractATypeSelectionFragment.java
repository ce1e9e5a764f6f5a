/*
 * Shows a choice between a company and a person party for an A contract, reports the pick as a
 * Party.PartyType and then closes itself. The explicit listener field takes priority; otherwise
 * the hosting context is used if it implements ContractATypeListener. When neither exists, a click
 * only dismisses the fragment.
 */
package ae.evdevio.usc.fragment;

import ae.evdevio.usc.AppResources.LayoutIds;
import ae.evdevio.usc.AppResources.ViewIds;
import ae.evdevio.usc.UscApplication.UscAppAccessor;
import ae.evdevio.usc.entity.contract.Party;

import android.os.Bundle;
import android.view.View;

public final class ContractATypeSelectionFragment extends BaseFragment implements View.OnClickListener {

    public ContractATypeListener listener;

    @Override
    public final int getLayoutResId() {
        return LayoutIds.fragment_contract_a_intro;
    }

    @Override
    public final void onViewCreated(View view, Bundle icicle) {
        super.onViewCreated(view, icicle);

        setClickListener(ViewIds.opt_company, this);
        setClickListener(ViewIds.opt_person, this);

        findTypedView(ViewIds.opt_company).setSelected(true);
        findTypedView(ViewIds.opt_person).setSelected(true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Logs this screen's tag through the app accessor each time the fragment resumes.
        UscAppAccessor.from(getContext()).logWarning("ContractATypeSelection");
    }

    @Override
    public final void onClick(View v) {
        final int id = v.getId();
        ContractATypeListener listnr = null;

        if (listener != null) {
            listnr = listener;
        } else if (getContext() instanceof ContractATypeListener) {
            listnr = (ContractATypeListener) getContext();
        }

        // Any clicked id other than opt_company maps to PERSON.
        if (listnr != null)
            listnr.onPartyTypeSelected(id == ViewIds.opt_company ? Party.PartyType.AUTHORITY : Party.PartyType.PERSON);

        // Dismissal happens whether or not a listener received the choice.
        dismiss();
    }

    public interface ContractATypeListener {
        public void onPartyTypeSelected(Party.PartyType selected);
    }
}
