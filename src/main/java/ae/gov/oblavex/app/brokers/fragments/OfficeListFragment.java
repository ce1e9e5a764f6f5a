/*
 * Lists the real estate offices returned by a search in two linked views, an image list and a
 * pager of per-office detail pages. onViewCreated links the two views and starts a search with an
 * empty office name. A successful response goes to showOffices, which builds both adapters from
 * the same list so their indexes match, or shows the no-data view when the list is null or empty.
 * A position change in either view moves the other to the same index, and every page selection
 * logs a View event for that office.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.evdevio.android.analytics.Analytics;
import ae.evdevio.android.framework.contact.BaseFragment;
import ae.evdevio.java.utils.TextUtils2;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.adapters.OfficeImageAdapter;
import ae.gov.oblavex.app.brokers.adapters.OfficePagerAdapter;
import ae.gov.oblavex.app.brokers.listeners.TitleProvider;
import ae.gov.oblavex.app.brokers.entity.RealEstateOffice;
import ae.gov.oblavex.app.brokers.entity.request.OfficeSearchRequest;
import ae.gov.oblavex.app.brokers.entity.request.SearchRequest;
import ae.gov.oblavex.app.brokers.entity.response.BaseResponse;
import ae.gov.oblavex.app.brokers.entity.response.SearchResponse;
import ae.gov.oblavex.app.brokers.task.ApiTask;
import ae.gov.oblavex.app.brokers.task.SearchTask;
import ae.gov.oblavex.app.brokers.widget.CustomRecyclerView;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OfficeListFragment extends BaseFragment implements TitleProvider, ViewPager.OnPageChangeListener {


    private CustomRecyclerView recyclerView;

    private ViewPager detailsPager;

    /**
     * Holds the last non-empty list shown; onPageSelected looks offices up by position in it, so
     * it has to match the adapters' data.
     */
    private List<RealEstateOffice> offices;

    /**
     * Does nothing once the fragment is no longer added, since the search callback can arrive
     * after the fragment has left its activity. A null or empty result keeps the previous offices
     * field but switches to the no-data view.
     */
    private void showOffices(List<RealEstateOffice> offices) {
        if (isAdded()) {
            if (offices != null && offices.size() > 0) {
                this.offices = offices;
                OfficeImageAdapter adapter = new OfficeImageAdapter(getActivity(), offices);
                recyclerView.setAdapter(adapter);

                OfficePagerAdapter pagerAdapter = new OfficePagerAdapter(new android.support.v4.app.FragmentManager(getChildFragmentManager()), offices);
                detailsPager.setAdapter(pagerAdapter);

                hideView(R.id.no_data_view);
                showView(R.id.content_layout);

                // Called directly so the list scrolls to the first office and that office is
                // logged as viewed.
                onPageSelected(0);
            } else {
                showView(R.id.no_data_view);
                hideView(R.id.content_layout);
            }
        }
    }

    @Override
    public CharSequence getLabel() {
        return getString(R.string.real_estate_offices);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (CustomRecyclerView) findView(R.id.pics_recycler_view);
        // Strip position changes drive the pager, and the pager listener below scrolls the strip
        // back, which keeps both views on one index.
        recyclerView.setListener(new CustomRecyclerView.PositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {
                detailsPager.setCurrentItem(position);
            }
        });
        detailsPager = (ViewPager) findView(R.id.details_pager);
        detailsPager.addOnPageChangeListener(this);

        searchOffices("");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the image list in step with the pager and logs the office as viewed. Any exception,
     * including an out-of-range position, is printed and never reaches the pager.
     */
    @Override
    public void onPageSelected(int position) {
        if (recyclerView != null) {
            recyclerView.getLayoutManager().scrollToPosition(position);
        }

        try {
            if (offices != null) {
                RealEstateOffice office = offices.get(position);
                Map<String, String> values = new HashMap<>();
                values.put("office_numebr", office.getOfficeNumber());
                values.put("office_name", office.getOfficeNameEn());
                values.put("view_source", "RealEstateOfficeList");
                App.areaLookups().trackScreen("Offices", "View", values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Sends a request filtered by office name through SearchTask, logging a Search event first for
     * a non-blank query and ignoring any analytics failure. onFailure is empty, so a failed search
     * leaves the current views unchanged.
     */
    public void searchOffices(String query) {
        OfficeSearchRequest request = new OfficeSearchRequest();
        request.setOfficeName(query);

        if (!TextUtils2.isBlank(query, true)) {
            try {
                Map<String, String> values = new HashMap<>();
                values.put("query", query);
                App.areaLookups().trackScreen("Offices", "Search", values);
            } catch (Exception ignored) {

            }
        }
        new SearchTask(getActivity()).callWith(new ApiTask.DefaultResultHandler() {
            @Override
            public void onFailure(BaseResponse response, ApiTask task) {

            }

            @Override
            public boolean isErrorDisplayed() {
                return false;
            }

            @Override
            public void onSuccess(BaseResponse response, ApiTask task) {
                // A null response is ignored; otherwise the office list goes to showOffices, which
                // itself handles null and empty lists.
                SearchResponse result = (SearchResponse) response;
                if (result != null) {
                    List<RealEstateOffice> offices = result.getResponse().getOffices();
                    showOffices(offices);
                }
            }
        }, new SearchRequest[]{request});
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_all_brokers;
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackScreen("RealEstateOfficeList");
    }
}
