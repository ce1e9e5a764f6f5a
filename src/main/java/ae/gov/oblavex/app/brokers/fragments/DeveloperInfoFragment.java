/*
 * Builds a fragment that carries one Developer in its arguments and binds it to the DeveloperCard
 * of its layout once the view exists. newInstance must be used, or getDataArg has nothing to read.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.evdevio.android.framework.contact.BaseFragment;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.developers.lib.entity.Developer;
import ae.gov.oblavex.app.developers.lib.widget.DeveloperCard;

import android.os.Bundle;
import android.view.View;

/**
 * A page that shows one developer on the developers library's card.
 */
public final class DeveloperInfoFragment extends BaseFragment {

    public static DeveloperInfoFragment newInstance(Developer developer) {
        DeveloperInfoFragment fragment = new DeveloperInfoFragment();
        // Stored with putDataArgs here and read back with getDataArg in onViewCreated.
        fragment.putDataArgs(developer);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_developer_info;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DeveloperCard card = findTypedView(R.id.developer_card);
        Developer developer = getDataArg();
        card.setData(developer);
    }
}
