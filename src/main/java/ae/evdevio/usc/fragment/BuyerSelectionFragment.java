/*
 * Shows a choice between a company and a person buyer, reports the pick as a Party.PartyType and
 * then closes itself. The result goes to the listener field when it is set, otherwise to the
 * hosting context if that implements BuyerTypeListener. If neither applies, a click only dismisses
 * the fragment.
 */
package ae.evdevio.usc.fragment;

import ae.evdevio.usc.AppResources.LayoutIds;
import ae.evdevio.usc.AppResources.ViewIds;
import ae.evdevio.usc.UscApplication.UscAppAccessor;
import ae.evdevio.usc.entity.contract.Party;

import android.os.Bundle;
import android.view.View;

public final class BuyerSelectionFragment extends BaseFragment implements View.OnClickListener {

    public BuyerTypeListener listener;

    @Override
    public final int getLayoutResId() {
        return LayoutIds.fragment_buyer_selection;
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
        UscAppAccessor.from(getContext()).logWarning("ContractBTypeSelection");
    }

    @Override
    public final void onClick(View v) {
        final int id = v.getId();
        BuyerTypeListener listnr = null;

        if (listener != null) {
            listnr = listener;
        } else if (getContext() instanceof BuyerTypeListener) {
            listnr = (BuyerTypeListener) getContext();
        }

        // Any clicked id other than opt_company maps to PERSON.
        if (listnr != null)
            listnr.onPartyTypeSelected2(id == ViewIds.opt_company ? Party.PartyType.AUTHORITY : Party.PartyType.PERSON);

        // Dismissal happens whether or not a listener received the choice.
        dismiss();
    }

    public interface BuyerTypeListener {
        public void onPartyTypeSelected2(Party.PartyType selected);
    }
}
