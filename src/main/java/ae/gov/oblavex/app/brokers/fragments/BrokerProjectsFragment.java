/*
 * Lists the projects linked to one broker as a thumbnail strip above a detail pager. onViewCreated
 * reads the broker from the arguments and, on a posted runnable, requests its developers with
 * BrokerProjectSecondaryTask. It flattens their projects into one list that feeds both
 * ProjectImageAdapter and BrokerProjectPagerAdapter. The strip and the pager follow each other: a
 * position reported by the recycler moves the pager, and a selected page scrolls the recycler. An
 * activity that listens for selections has its selection cleared when the view is destroyed.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.evdevio.android.analytics.Analytics;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.adapters.BrokerProjectPagerAdapter;
import ae.gov.oblavex.app.brokers.adapters.ProjectImageAdapter;
import ae.gov.oblavex.app.brokers.task.ApiTask;
import ae.gov.oblavex.app.brokers.task.ApiTask.DefaultResultHandler;
import ae.gov.oblavex.app.brokers.task.BrokerProjectSecondaryTask;
import ae.gov.oblavex.app.brokers.entity.Broker;
import ae.gov.oblavex.app.brokers.entity.request.BrokerProjectRequest;
import ae.gov.oblavex.app.brokers.entity.response.BaseResponse;
import ae.gov.oblavex.app.brokers.entity.response.BrokerDeveloperResponse;
import ae.gov.oblavex.app.brokers.listeners.EntitySelectionListener;
import ae.gov.oblavex.app.brokers.listeners.TitleProvider;
import ae.gov.oblavex.app.brokers.widget.CustomRecyclerView;
import ae.gov.oblavex.app.developers.lib.entity.Developer;
import ae.gov.oblavex.app.developers.lib.entity.Project;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class BrokerProjectsFragment extends ImageLoadingFragment implements TitleProvider, ViewPager.OnPageChangeListener {
    private EntitySelectionListener listener;
    /**
     * Read from the arguments in onViewCreated. It supplies the broker number for the request and
     * is also handed to the pager adapter.
     */
    Broker broker;
    CustomRecyclerView picsRecycler;
    ViewPager detailsPager;

    public BrokerProjectsFragment() {
    }

    public static BrokerProjectsFragment newInstance(Broker broker) {
        BrokerProjectsFragment fragment = new BrokerProjectsFragment();
        final Bundle arguments = new Bundle();
        arguments.putSerializable("EXTRAS_BROKER", broker);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_broker_projects;
    }

    @Override
    public CharSequence getLabel() {
        return getString(R.string.projects_by_broker);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the context is an Activity that also implements
        // EntitySelectionListener. Otherwise it stays null, and onDestroyView skips
        // clearSelection.
        if (context instanceof Activity && context instanceof EntitySelectionListener) {
            listener = (EntitySelectionListener) getActivity();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        picsRecycler = findTypedView(R.id.pics_recycler_view);
        // The pager jumps to the index the strip reports, so both adapters must hold the same list
        // in the same order, which the success handler gives them with allProjects. detailsPager
        // is read when the callback fires, after it is assigned below.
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
            broker = (Broker) arguments.getSerializable("EXTRAS_BROKER");
            // A Handler created here binds to the current thread's looper, so the posted request
            // starts only after onViewCreated has returned.
            Handler runnableHandler = new Handler();
            runnableHandler.post(new Runnable() {
                @Override
                public void run() {
                    final String brokerNumber = broker.getBrokerNumber();
                    // A null or blank broker number, such as "   ", sends no request and leaves
                    // the views as the layout set them.
                    if (brokerNumber != null && !brokerNumber.trim().isEmpty()) {
                        new BrokerProjectSecondaryTask(getContext2()).callWith(new DefaultResultHandler() {
                            @Override
                            public void onSuccess(BaseResponse response, ApiTask apiTask) {
                                final BrokerDeveloperResponse searchResponse = (BrokerDeveloperResponse) response;
                                if (searchResponse != null) {
                                    final List<Developer> developerList = searchResponse.getDeveloperList();
                                    // collect the projects of all developers and their sub-developers
                                    final List<Project> allProjects = new ArrayList<>();
                                    // Projects are gathered in list order: each developer's own
                                    // projects, then those of its direct sub-developers. For
                                    // example, developer A with p1 and p2 and sub-developer B with
                                    // p3 gives [p1, p2, p3]. Only one level of sub-developers is
                                    // visited, and duplicates are kept.
                                    for (Developer developer : developerList) {
                                        final List<Project> projects = developer.getProjects();
                                        if (projects != null) {
                                            allProjects.addAll(projects);
                                        }
                                        if (developer.getSubDevelopers() != null) {
                                            for (Developer subDeveloper : developer.getSubDevelopers()) {
                                                final List<Project> developerProjects = subDeveloper.getProjects();
                                                if (developerProjects != null) {
                                                    allProjects.addAll(developerProjects);
                                                }
                                            }
                                        }
                                    }
                                    // The response can arrive after the fragment has left its
                                    // activity. The check stops adapters being built from
                                    // getActivity and the child fragment manager at that point.
                                    if (isAdded()) {
                                        // An empty list shows no_data_view and hides the content
                                        // layout instead of setting adapters.
                                        if (allProjects != null && allProjects.size() > 0) {
                                            ProjectImageAdapter adapter = new ProjectImageAdapter(getActivity(), allProjects);
                                            picsRecycler.setAdapter(adapter);
                                            BrokerProjectPagerAdapter pagerAdapter = new BrokerProjectPagerAdapter(new android.support.v4.app.FragmentManager(getChildFragmentManager()), allProjects, broker);
                                            detailsPager.setAdapter(pagerAdapter);
                                            hideView(R.id.no_data_view);
                                            showView(R.id.content_layout);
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
                        }, new BrokerProjectRequest(brokerNumber, null));
                    }
                }
            });
        }
    }

    /**
     * Jumps the strip, without animation, so the thumbnail of the selected page is in view.
     */
    @Override
    public void onPageSelected(int position) {
        if (picsRecycler != null) {
            picsRecycler.getLayoutManager().scrollToPosition(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the selection in the activity, then drops the reference so the fragment holds
        // none after its view is gone.
        if (listener != null) listener.clearSelection();
        listener = null;
    }

    @Override
    public void onResume() {
        // Reports the screen as ProjectsByBroker on every resume, including each return to it.
        super.onResume();
        Analytics.trackScreen("ProjectsByBroker");
    }
}
