/*
 * Lists the brokers of one area as a thumbnail strip kept in step with a detail pager.
 * onViewCreated sends the area code to BrokersByAreaTask. On success, the list is stored in
 * brokers and given to DataItemImageAdapter and BrokerAreaPagerAdapter. onPageSelected scrolls the
 * strip and sends an analytics event for the broker on the selected page, using that stored list
 * and the area. A separate area view event is sent each time the view is created.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.evdevio.android.analytics.Analytics;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.adapters.BrokerAreaPagerAdapter;
import ae.gov.oblavex.app.brokers.adapters.DataItemImageAdapter;
import ae.gov.oblavex.app.brokers.task.ApiTask;
import ae.gov.oblavex.app.brokers.task.ApiTask.DefaultResultHandler;
import ae.gov.oblavex.app.brokers.task.BrokersByAreaTask;
import ae.gov.oblavex.app.brokers.entity.AreaLookup;
import ae.gov.oblavex.app.brokers.entity.Broker;
import ae.gov.oblavex.app.brokers.entity.request.BrokersByAreaRequest;
import ae.gov.oblavex.app.brokers.entity.response.BaseResponse;
import ae.gov.oblavex.app.brokers.entity.response.SearchResponse;
import ae.gov.oblavex.app.brokers.listeners.TitleProvider;
import ae.gov.oblavex.app.brokers.widget.CustomRecyclerView;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BrokersByAreaFragment extends ImageLoadingFragment implements
        TitleProvider, ViewPager.OnPageChangeListener {
    AreaLookup area;
    CustomRecyclerView picsRecycler;
    ViewPager detailsPager;
    /**
     * Null until a response arrives while the fragment is added. Until then onPageSelected only
     * scrolls and logs nothing.
     */
    List<Broker> brokers;

    public BrokersByAreaFragment() {
    }

    public static BrokersByAreaFragment newInstance(AreaLookup area) {
        BrokersByAreaFragment fragment = new BrokersByAreaFragment();
        final Bundle arguments = new Bundle();
        arguments.putSerializable("EXTRAS_AREA_LOOKUP", area);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_brokers_by_area;
    }

    @Override
    public CharSequence getLabel() {
        return getString(R.string.brokers_by_area);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        picsRecycler = findTypedView(R.id.pics_recycler_view);
        // The pager follows the position the strip reports; detailsPager is read when the callback
        // fires, after it is assigned below.
        picsRecycler.setListener(new CustomRecyclerView.PositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {
                detailsPager.setCurrentItem(position);
            }
        });
        detailsPager = findTypedView(R.id.details_pager);
        detailsPager.addOnPageChangeListener(this);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            area = (AreaLookup) arguments.getSerializable("EXTRAS_AREA_LOOKUP");
            // The area's identity, cast to int, is the only input to the request.
            int areaCode = (int) area.getIdentity();
            BrokersByAreaRequest request = new BrokersByAreaRequest(areaCode);
            BrokersByAreaTask task = new BrokersByAreaTask(getActivity());
            task.callWith(new DefaultResultHandler() {
                @Override
                public void onSuccess(BaseResponse response, ApiTask apiTask) {
                    final SearchResponse searchResponse = (SearchResponse) response;
                    // A null response or null inner response leaves the views unchanged.
                    if (searchResponse != null && searchResponse.getResponse() != null) {
                        final List<Broker> brokers1 = searchResponse.getResponse().getBrokers();
                        if (isAdded()) {
                            // Stored only while the fragment is added, so onPageSelected indexes
                            // the same list the pager shows.
                            brokers = brokers1;
                            if (brokers1 != null && brokers1.size() > 0) {
                                final DataItemImageAdapter brokerAdapter = new DataItemImageAdapter(getActivity(),
                                        brokers1, R.drawable.ic_no_photo);
                                picsRecycler.setAdapter(brokerAdapter);
                                final BrokerAreaPagerAdapter adapter = new BrokerAreaPagerAdapter(
                                        new android.support.v4.app.FragmentManager(getChildFragmentManager()),
                                        brokers1,
                                        area);
                                detailsPager.setAdapter(adapter);
                                hideView(R.id.no_data_view);
                                showView(R.id.content_layout);
                                // Called directly after the adapters are set, so the first broker
                                // is scrolled to and tracked as soon as data arrives, without
                                // waiting for a page change.
                                onPageSelected(0);
                            } else {
                                showView(R.id.no_data_view);
                                hideView(R.id.content_layout);
                            }
                        }
                    }
                }

                // A failed request changes nothing on screen.
                @Override
                public void onFailure(BaseResponse response, ApiTask apiTask) {

                }
            }, request);
        }
        // This area event is sent straight away in onViewCreated, before the broker request has
        // answered.
        Map<String, String> keyVals = new HashMap<>();
        keyVals.put("Area", area.NameEn);
        App.areaLookups().trackEvent("ViewBroker", "ByArea", keyVals);
    }

    @Override
    public void onPageSelected(int position) {
        if (picsRecycler != null) {
            picsRecycler.getLayoutManager().scrollToPosition(position);
        }
        // brokers.get throws for a position past the end of the list. The catch prints the trace
        // and skips the event, so an analytics error never stops paging.
        try {
            if (brokers != null) {
                Broker broker = brokers.get(position);
                Map<String, String> keyVals = new HashMap<>();
                // Key names are sent exactly as written. A null broker number or name still goes
                // in, since HashMap accepts null values.
                keyVals.put("broker_numebr", broker.getBrokerNumber());
                keyVals.put("broker_name", broker.getBrokerNameEn());
                keyVals.put("view_source", "BrokerByArea");
                keyVals.put("Area", area.NameEn);
                App.areaLookups().trackEvent("Brokers", "ViewByArea", keyVals);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onResume() {
        super.onResume();
        App.areaLookups();
        // Reports the screen as BrokerByArea on every resume.
        Analytics.trackScreen("BrokerByArea");
    }
}
