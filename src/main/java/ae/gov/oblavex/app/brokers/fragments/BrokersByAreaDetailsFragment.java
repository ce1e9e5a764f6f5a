/*
 * Shows a broker's details in the by-area flow. It adds the inherited details, the name of the
 * area from the arguments and a SlantedFooterShape background behind the area's view.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.AreaLookup;
import ae.gov.oblavex.app.brokers.entity.Broker;
import ae.gov.oblavex.app.brokers.widget.SlantedFooterShape;

import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

public final class BrokersByAreaDetailsFragment extends BrokerDetailsFragment2 {
    public BrokersByAreaDetailsFragment() {
    }

    /**
     * Both broker and area go into the arguments. This class itself reads only the area entry.
     */
    public static BrokersByAreaDetailsFragment newInstance(Broker broker, AreaLookup area) {
        BrokersByAreaDetailsFragment fragment = new BrokersByAreaDetailsFragment();
        final Bundle arguments = new Bundle();
        arguments.putSerializable("EXTRAS_BROKER", broker);
        arguments.putSerializable("EXTRAS_AREA_LOOKUP", area);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle arguments = getArguments();
        // getArguments is used without a null check, so the fragment must be created through
        // newInstance. When no area was stored, the area view keeps the look the layout gives it.
        final Serializable area = arguments.getSerializable("EXTRAS_AREA_LOOKUP");
        if (area != null) {
            AreaLookup areaLookup = (AreaLookup) area;
            setText2(R.id.details_area_name, areaLookup.getName());
            final View view1 = findTypedView(R.id.details_area);
            final ShapeDrawable drawable = new ShapeDrawable(new SlantedFooterShape(getActivity()));
            // setBackground exists from API 16 (Jelly Bean). Older devices use
            // setBackgroundDrawable, which sets the same drawable there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view1.setBackground(drawable);
            } else {
                view1.setBackgroundDrawable(drawable);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_brokers_by_area_details;
    }
}
