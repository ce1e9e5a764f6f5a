/*
 * Lists developers in a RecyclerView, loading them with a MasterDeveloperSearchTask filtered by
 * the project name typed into the search field. A successful result is stored as host data and
 * shown; when the view is restored and host data exists, it is shown without a new search. The
 * list's layout manager slides the search bar up on downward scrolls and down on upward ones, and
 * scrollAnimating throttles those toggles to one per 500 ms. Until a list has been shown,
 * firstLoad makes a search error close the activity; after that, an error only clears the loading
 * state.
 */
package ae.gov.oblavex.app.developers.lib.fragments;

import ae.evdevio.android.framework.activity.FrameworkBaseActivity;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.gov.oblavex.app.developers.lib.AppResources;
import ae.gov.oblavex.app.developers.lib.AppResources.LayoutIds;
import ae.gov.oblavex.app.developers.lib.AppResources.StringIds;
import ae.gov.oblavex.app.developers.lib.AppResources.ViewIds;
import ae.gov.oblavex.app.developers.lib.adapters.CardAdapter;
import ae.gov.oblavex.app.developers.lib.task.ApiTask;
import ae.gov.oblavex.app.developers.lib.task.MasterDeveloperSearchTask;
import ae.gov.oblavex.app.developers.lib.entity.Developer;
import ae.gov.oblavex.app.developers.lib.entity.request.MasterDeveloperSearchRequest;
import ae.gov.oblavex.app.developers.lib.entity.response.BaseResponse;
import ae.gov.oblavex.app.developers.lib.entity.response.DeveloperResponse;
import ae.gov.oblavex.app.developers.lib.widget.recyclerview.SnappingLinearLayoutManager;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

public class MainFragment extends BaseDeveloperFragment {
    private RecyclerView developerList;
    /**
     * True during the 500 ms after a slide toggle; any scroll in that window leaves the search bar
     * as it is.
     */
    private boolean scrollAnimating = false;
    /**
     * Tracks the search bar state as set by the slides; it starts false, so the first qualifying
     * upward scroll slides the bar down.
     */
    private boolean searchVisible;
    /**
     * Cleared by showDevelopers, even for an empty list, so later search errors no longer close
     * the activity.
     */
    private boolean firstLoad = true;

    @Override
    public final int getLayoutResId() {
        return LayoutIds.fragment_main;
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        developerList = (RecyclerView) findView(ViewIds.developer_list);
        SnappingLinearLayoutManager linearLayoutManager = new SnappingLinearLayoutManager(getActivity(), 1, false) {
            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                // The superclass does the real scrolling; its consumed distance is returned
                // unchanged, and the bar logic only adds side effects.
                int scrollRange = super.scrollVerticallyBy(dy, recycler, state);
                // Hide the search bar when scrolling down, show it again on a fast upward scroll
                if (dy > 0 && !scrollAnimating) {
                    scrollAnimating = true;
                    if (searchVisible) {
                        searchVisible = false;
                        ViewUtils.slideUp(findView(ViewIds.search_wrapper), 300);
                    }
                    // The reset comes 500 ms later, after the 300 ms slide has finished, so one
                    // scroll gesture toggles the bar at most once.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollAnimating = false;
                        }
                    }, 500);
                } else if (dy < 0 && -dy > 10 && !scrollAnimating) {
                    scrollAnimating = true;
                    if (!searchVisible) {
                        searchVisible = true;
                        ViewUtils.slideDown(findView(ViewIds.search_wrapper), 300);
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollAnimating = false;
                        }
                    }, 500);
                }
                return scrollRange;
            }
        };
        linearLayoutManager.setOrientation(SnappingLinearLayoutManager.VERTICAL);
        linearLayoutManager.setInitialPrefetchItemCount(0);
        developerList.setLayoutManager(linearLayoutManager);

        setClickListener(ViewIds.btn_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        ((EditText) findView(ViewIds.edt_search)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search();
                // Returning true consumes every editor action, so any action key on the keyboard
                // runs a search.
                return true;
            }
        });
        // Host data is set only after a successful search, so a restored view reuses those results
        // instead of calling the API again.
        if (hasHostData()) {
            // The raw List cast is unchecked; host data is expected to hold the List of Developer
            // stored in onSuccess.
            showDevelopers((List) getHostData());
        } else {
            search();
        }
    }

    private void showDevelopers(List<Developer> developerList) {
        firstLoad = false;
        // A new adapter replaces the old one on each call, so a new search drops the previous
        // results entirely.
        CardAdapter cardAdapter = new CardAdapter(getActivity(), isHostReady(), developerList, this.developerList);
        this.developerList.setAdapter(cardAdapter);
        // A null or empty result shows the no_data view over the list; any other result hides it.
        if (developerList == null || developerList.size() == 0) {
            showView(AppResources.ViewIds.no_data);
        } else {
            hideView(AppResources.ViewIds.no_data);
        }
    }

    private void search() {
        hideKeyboard(findView(ViewIds.edt_search));
        MasterDeveloperSearchTask searchTask = new MasterDeveloperSearchTask(getActivity());
        MasterDeveloperSearchRequest masterDeveloperSearchRequest = new MasterDeveloperSearchRequest();
        // The current search text is the only filter sent, so a first load uses whatever the field
        // holds at that moment.
        masterDeveloperSearchRequest.setProjectName(getViewText(AppResources.ViewIds.edt_search));
        searchTask.execute(new ApiTask.DefaultCallback() {
            @Override
            public boolean onException(Throwable e, ApiTask me) {
                // On the first load there is no list to fall back on, so the dialog's close button
                // finishes the activity.
                if (firstLoad) {
                    showDialog(StringIds.fw_default_error_message, StringIds.fw_close, new Runnable() {
                        @Override
                        public void run() {
                            getActivity().finish();
                        }
                    }, StringIds.empty, null);
                } else {
                    // The loading state is cleared only when the task's context is a
                    // FrameworkBaseActivity.
                    if (me.getContext() instanceof FrameworkBaseActivity) {
                        ((FrameworkBaseActivity) me.getContext()).setLoading(false);
                    }
                }
                return true;
            }

            @Override
            public void onSuccess(BaseResponse response, ApiTask me) {
                DeveloperResponse developerResponse = (DeveloperResponse) response;
                // Stored before the list is shown, so recreation later finds these results through
                // hasHostData.
                setHostData(developerResponse.getDeveloperList());
                showDevelopers(developerResponse.getDeveloperList());
            }

            @Override
            public void onFailure(BaseResponse response, ApiTask me) {
            }
        }, masterDeveloperSearchRequest);
    }
}
