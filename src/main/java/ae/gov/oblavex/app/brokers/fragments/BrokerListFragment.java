/*
 * Runs a broker search and shows the results in two linked views: an image strip in a recycler
 * view and a details pager. Subclasses supply the base search request and may add analytics
 * fields. A search starts when the view is created, and each non-empty result replaces both
 * adapters. Scrolling the strip moves the pager, and each page selection scrolls the strip back
 * and logs a view event.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.adapters.BrokerListPagerAdapter;
import ae.gov.oblavex.app.brokers.adapters.DataItemImageAdapter;
import ae.gov.oblavex.app.brokers.entity.Broker;
import ae.gov.oblavex.app.brokers.entity.ResultResponse;
import ae.gov.oblavex.app.brokers.entity.request.BrokerSearchRequest;
import ae.gov.oblavex.app.brokers.entity.request.SearchRequest;
import ae.gov.oblavex.app.brokers.entity.response.BaseResponse;
import ae.gov.oblavex.app.brokers.entity.response.SearchResponse;
import ae.gov.oblavex.app.brokers.task.ApiTask;
import ae.gov.oblavex.app.brokers.task.SearchTask;
import ae.gov.oblavex.app.brokers.widget.CustomRecyclerView;
import ae.evdevio.java.utils.TextUtils2;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the brokers found by a search as an image strip and a details pager.
 */
public abstract class BrokerListFragment extends ImageLoadingFragment implements ViewPager.OnPageChangeListener {

    /**
     * A one-shot query set before the view is created; onViewCreated consumes it and clears it, so
     * a later recreation searches with an empty query.
     */
    public String searchQuery;
    private ViewPager pager;
    private List<Broker> brokers;
    private CustomRecyclerView recyclerView;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (CustomRecyclerView) findTypedView(R.id.pics_recycler_view);
        recyclerView.setListener(new CustomRecyclerView.PositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {
                // Strip and pager share indices because both adapters are built from the same
                // broker list.
                pager.setCurrentItem(position);
            }
        });
        pager = (ViewPager) findTypedView(R.id.details_pager);
        pager.addOnPageChangeListener(this);
        // A blank query still runs a search, with an empty name.
        if (TextUtils2.isBlank(searchQuery, false)) {
            String query = "";
            searchBrokers(query);
        } else {
            searchBrokers(searchQuery);
            searchQuery = "";
        }
    }

    protected abstract BrokerSearchRequest getBrokerSearchRequest();

    /**
     * Hook called just before the view event is sent; a subclass entry with a default key replaces
     * the default value.
     */
    protected void addAnalyticsParams(Map<String, String> params) {
        // do nothing by default
    }

    /**
     * Called when a page is selected; keeps the image strip in sync and tracks the view.
     */
    @Override
    public final void onPageSelected(int position) {
        if (recyclerView != null) {
            recyclerView.getLayoutManager().scrollToPosition(position);
        }
        // An index outside the current list, or any tracking failure, is caught and printed, so a
        // page change never fails on it.
        try {
            if (brokers != null) {
                Broker broker = brokers.get(position);
                Map<String, String> params = new HashMap<String, String>();
                params.put("broker_numebr", broker.getBrokerNumber());
                params.put("broker_name", broker.getBrokerNameEn());
                addAnalyticsParams(params);
                // track broker page view
                App.getInstance().trackEvent("Brokers", "View", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * @param query
     */
    public final void searchBrokers(String query) {
        BrokerSearchRequest searchRequest = getBrokerSearchRequest();
        // A name already set on the subclass's request wins over the query.
        if (searchRequest.getBrokerName() == null) {
            searchRequest.setBrokerName(query);
        }
        // Only non-blank queries are tracked, and any tracking failure is ignored.
        if (!TextUtils2.isBlank(query, true)) {
            try {
                //track search query
                Map<String, String> params = new HashMap<>();
                params.put("query", query);
                App.getInstance().trackEvent("Brokers", "Search", params);
            } catch (Exception e) {
            }
        }
        SearchTask task = new SearchTask(getActivity());
        task.callWith(new ApiTask.DefaultResultHandler() {
            @Override
            public void onFailure(BaseResponse response, ApiTask task) {
            }

            @Override
            public void onSuccess(BaseResponse response, ApiTask task) {
                SearchResponse searchResponse = (SearchResponse) response;
                if (searchResponse != null) {
                    ResultResponse resultResponse = searchResponse.getResponse();
                    List<Broker> brokers = resultResponse.getBrokers();
                    // The response can arrive after the fragment was removed, so views are touched
                    // only while it is still added.
                    if (isAdded()) {
                        BrokerListFragment.this.brokers = brokers;
                        if (brokers != null && brokers.size() > 0) {
                            DataItemImageAdapter imageAdapter = new DataItemImageAdapter(getActivity(), brokers, R.drawable.ic_no_photo);
                            recyclerView.setAdapter(imageAdapter);
                            BrokerListPagerAdapter adapter = new BrokerListPagerAdapter(new android.support.v4.app.FragmentManager(getChildFragmentManager()), brokers);
                            pager.setAdapter(adapter);
                            hideView(R.id.no_data_view);
                            showView(R.id.content_layout);
                            // Called directly so the first broker is tracked and the strip is
                            // scrolled to 0 without waiting for a page change.
                            BrokerListFragment.this.onPageSelected(0);
                        } else {
                            // An empty or missing list swaps the content for the no-data view; the
                            // old adapters stay set but hidden.
                            showView(R.id.no_data_view);
                            hideView(R.id.content_layout);
                        }
                    }
                }
            }

            @Override
            public boolean isErrorDisplayed() {
                return false;
            }
        }, new SearchRequest[]{searchRequest});
    }
}
