/*
 * Loads the broker's permits into a refreshable list, asking for 10 at a time. loadData sends a
 * GetPermitsRequest for the current pageIndex. A response for index 0 replaces the items, and
 * later responses are appended. Success, failure and error each end with onLoadComplete. onRefresh
 * resets pageIndex to 0, onLoadMore advances it, and hasLoadMore decides from the isMoreData flag
 * on the last loaded item.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.evdevio.android.framework.holder.BaseViewHolder;
import ae.evdevio.android.framework.contact.BaseListFragment.ListItemView;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.entity.Permits;
import ae.gov.oblavex.app.brokers.entity.request.GetPermitsRequest;
import ae.gov.oblavex.app.brokers.entity.response.BaseResponse;
import ae.gov.oblavex.app.brokers.entity.response.GetPermitsResponse;
import ae.gov.oblavex.app.brokers.task.ApiTask;
import ae.gov.oblavex.app.brokers.task.PermitsListTask;
import ae.gov.oblavex.app.brokers.widget.ItemActionListener;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * fragment used to display list of permits in app
 */
public final class PermitsFragment extends BaseBrokerListFragment<Permits> {

    /**
     * Fills in the signed-in SSO account id from App. pageIndex and size are passed through
     * exactly as given.
     */
    public static GetPermitsRequest buildPermitsRequest(int pageIndex, int size) {
        GetPermitsRequest request = new GetPermitsRequest();
        App.getInstance();
        request.setSsoAccountID(App.getSsoAccountId());
        request.setPageIndex(pageIndex);
        request.setPageSize(size);
        return request;
    }

    /**
     * onLoadMore advances this by 10, the same as the page size, so it runs 0, 10, 20 and counts
     * items rather than pages.
     */
    private int pageIndex = 0;
    /**
     * Replaced by a first-page response and appended to by later ones. getItems recreates it if it
     * is null.
     */
    private List<Permits> permits = new ArrayList<>();

    @Override
    public final ListItemView<Permits> createItemView(ViewGroup parent, int viewType) {
        return new ItemActionListener(getActivity());
    }

    @Override
    public final List<Permits> getItems() {
        if (permits == null) {
            permits = new ArrayList<>();
        }
        return permits;
    }

    @Override
    public final BaseViewHolder<? extends ListItemView<Permits>> createItemHolder(ViewGroup parent, int viewType) {
        return new PermitViewHolder(createItemView(parent, viewType));
    }

    @Override
    public final boolean hasLoadMore() {
        int size = permits.size();
        // An empty list reports no more items. Otherwise the isMoreData flag on the last item
        // decides whether another load is offered.
        return size != 0 && permits.get(size - 1).isMoreData();
    }

    @Override
    public final void onRefresh() {
        super.onRefresh();
        pageIndex = 0;
        loadData();
    }

    @Override
    public final void loadData() {
        showRefreshing();
        PermitsListTask task = new PermitsListTask(getActivity());
        task.cancellable = false;
        GetPermitsRequest permitsRequest = buildPermitsRequest(pageIndex, 10);
        task.callWith(new ApiTask.DefaultResultHandler() {
            @Override
            public final void onFailure(BaseResponse response, ApiTask task) {
                onLoadComplete();
            }

            @Override
            public final boolean onError(Throwable throwable, ApiTask task) {
                onLoadComplete();
                // Ends the loading state first, then keeps the default error handling and its
                // return value.
                return super.onError(throwable, task);
            }

            @Override
            public final void onSuccess(BaseResponse response, ApiTask task) {
                GetPermitsResponse permitsResponse = (GetPermitsResponse) response;
                if (permitsResponse != null) {
                    // A null response or a null list leaves the items unchanged but still
                    // completes the load.
                    List<Permits> responses = (List) permitsResponse.getResponse();
                    if (responses != null) {
                        // pageIndex is read when the response arrives, not when the request was
                        // sent.
                        if (pageIndex == 0) {
                            permits = responses;
                        } else {
                            if (permits == null) {
                                permits = new ArrayList<>();
                            }
                            permits.addAll(responses);
                        }
                    }
                }
                onLoadComplete();
            }
        }, permitsRequest);
    }

    @Override
    public final boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public final void onLoadMore() {
        super.onLoadMore();

        // Changing pageIndex before loadData means the next request asks for the following 10
        // items.
        pageIndex += 10;
        loadData();
    }

    static final class PermitViewHolder extends BaseViewHolder<ItemActionListener> {
        private PermitViewHolder(View itemView) {
            super(itemView);
        }
    }
}
