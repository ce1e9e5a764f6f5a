/*
 * Loads every developer's projects from the master developer search and pins them on a map framed
 * to a fixed box. onCreate starts MasterDeveloperSearchTask, and its success callback flattens
 * developers and their sub-developers into one project list and passes it to showProjects, which
 * rebuilds markers2 and refreshes. onMapLoaded hands markers2 to setItems, and setHostData
 * supplies one cached pin icon for all markers. The satellite checkbox is hidden in onViewCreated
 * and is only shown and wired in setupMap, once a map exists.
 */
package ae.gov.oblavex.app.developers.lib.fragments.map;

import ae.evdevio.android.framework.activity.FrameworkBaseActivity;
import ae.evdevio.android.map.CoordinateIndex;
import ae.evdevio.android.map.LatLngProvider;
import ae.evdevio.android.map.LocationGroup;
import ae.evdevio.android.map.ResourceIds;
import ae.evdevio.android.map.fragments.BaseMapFragment;
import ae.evdevio.location.Coordinate;
import ae.gov.oblavex.app.developers.lib.AppResources;
import ae.gov.oblavex.app.developers.lib.task.ApiTask;
import ae.gov.oblavex.app.developers.lib.task.MasterDeveloperSearchTask;
import ae.gov.oblavex.app.developers.lib.entity.Developer;
import ae.gov.oblavex.app.developers.lib.entity.Project;
import ae.gov.oblavex.app.developers.lib.entity.request.MasterDeveloperSearchRequest;
import ae.gov.oblavex.app.developers.lib.entity.response.BaseResponse;
import ae.gov.oblavex.app.developers.lib.entity.response.DeveloperResponse;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProjectsMapFragment extends BaseMapFragment {

    /**
     * The southwest and northeast corners, in the order LatLngBounds expects; getBoundsToFit
     * always returns this box, whatever area the markers span.
     */
    private static final LatLngBounds DUBAI_BOUNDS = new LatLngBounds(
            new LatLng(24.5908366068,54.84375), new LatLng(25.3303729706, 55.6835174561));

    /**
     * Replaced as a whole by showProjects and read by onMapLoaded.
     */
    protected List<ProjectMarker> markers2 = new ArrayList<>();
    private MarkerOptions markerOptions; // cache icons

    /**
     * Read in onException to choose between a dialog that closes the activity and simply hiding
     * the progress indicator; onSuccess resets it to false.
     */
    boolean finishOnError = false;

    @Override
    public final MarkerOptions setHostData(LatLngProvider item) {
        // The item is ignored, so each project pin shares the options built in onViewCreated.
        return markerOptions;
    }


    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        CheckBox cb = findTypedView(AppResources.ViewIds.chk_satellite);
        markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(AppResources.DrawableIds.ic_map_pin));
        // Kept hidden until setupMap has a map for it to switch.
        cb.setVisibility(View.GONE);
    }

    @Override
    public final boolean setupMap(GoogleMap map) {


        final CompoundButton.OnCheckedChangeListener onStateChanged = new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GoogleMap map = getMap();

                if (map != null) {
                    // 2 and 1 are GoogleMap.MAP_TYPE_SATELLITE and GoogleMap.MAP_TYPE_NORMAL.
                    map.setMapType(isChecked? 2:1);
                }
            }
        };



        CheckBox cb = findTypedView(AppResources.ViewIds.chk_satellite);
        cb.setVisibility(View.VISIBLE);
        // The checked state is synced to the map before the listener is attached, so this
        // setChecked call cannot fire onStateChanged and change the map type.
        cb.setChecked(map.getMapType() == 2);
        cb.setOnCheckedChangeListener(onStateChanged);
        return super.setupMap(map);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The search runs on every fragment creation, including recreation after a configuration
        // change, with a request whose fields are left at their defaults.
        MasterDeveloperSearchTask t = new MasterDeveloperSearchTask(getActivity());
        MasterDeveloperSearchRequest request = new MasterDeveloperSearchRequest();
        t.execute(new ApiTask.DefaultCallback() {
            @Override
            public void onFailure(BaseResponse response, ApiTask task) {

            }

            @Override
            public boolean onException(Throwable e, ApiTask task) {
                // With finishOnError set, the dialog's close button ends the host activity.
                // Otherwise the progress indicator is turned off when the task's context is a
                // FrameworkBaseActivity.
                if (finishOnError)
                    showDialog(AppResources.StringIds.fw_default_error_message, AppResources.StringIds.fw_close, new Runnable() {
                        @Override
                        public void run() {
                            getActivity().finish();
                        }
                    }, AppResources.StringIds.empty, null);
                else if (task.getContext() instanceof FrameworkBaseActivity) {
                    ((FrameworkBaseActivity) task.getContext()).showProgress(false);
                }
                return true;
            }

            @Override
            public void onSuccess(BaseResponse response, ApiTask task) {
                // The cast assumes this task always answers with a DeveloperResponse.
                DeveloperResponse items = (DeveloperResponse) response;
                finishOnError = false;

                List<Developer> developers = items.getDeveloperList();

                // Collect the projects of every developer and of its sub-developers
                List<Project> ps = new ArrayList<>();
                // Only one level of sub-developers is read, and null developer, project or
                // sub-developer lists are skipped. For example, a developer with 2 projects and
                // one sub-developer with 3 projects gives 5 projects.
                if (developers != null)
                    for (Developer d  : developers) {
                        List<Project> l = d.getProjects();
                        if (l != null)
                            ps.addAll(l);
                        if (d.getSubDevelopers() != null)
                            for (Developer d2 : d.getSubDevelopers()) {
                                l = d2.getProjects();
                                if (l != null)
                                    ps.addAll(l);
                            }
                    }
                projects = ps;


                showProjects(projects);
                // The no-data view follows the developer count, not the project count, so one
                // developer with no projects shows an empty map with no_data hidden.
                if (developers == null || developers.size() == 0)
                    showView(AppResources.ViewIds.no_data);
                else hideView(AppResources.ViewIds.no_data);
            }
        }, request);
    }

    /**
     * Holds the last loaded list; showProjects works on its argument and does not read this field.
     */
    private List<Project> projects = new ArrayList<>();

    /**
     * Accepts any list, and an empty list clears every pin.
     */
    public final void showProjects(List<Project> projects) {
        hideView(ResourceIds.IdRes.emap_view_info);
        markers2.clear();
        markers2.addAll(ProjectMarker.toMarkers(projects));
        refresh();
    }

    @Override
    public final int getLayoutResId() {
        return AppResources.LayoutIds.fragment_projects_map;

    }

    @Override
    public final int getLayoutId() {
        // Returns the pixel height of the pin drawable, not a layout resource id.
        return getActivity().getResources().getDrawable(AppResources.DrawableIds.ic_map_pin).getIntrinsicHeight();
    }

    @Override
    public final boolean needsLocationPermission() {
        return false;
    }

    @Override
    public final void onMapLoaded() {
        if (getMap() != null) {
            try {
                // Exceptions thrown by setItems are caught and dropped here.
                setItems(markers2);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public final boolean fitAllItems() {
        return false;
    }

    @Override
    public final LatLngBounds getBoundsToFit() {
        return DUBAI_BOUNDS;
    }

    /**
     * Wraps a Project and its coordinate as one LocationGroup map item.
     */
    public final static class ProjectMarker extends LocationGroup<Project> {


        public ProjectMarker() {
            super();
        }

        public ProjectMarker(Project data, Coordinate coords) {
            super(data, coords);
        }

        public static Collection<? extends ProjectMarker> toMarkers(List<Project> projects) {
            // groupByLocation gets a factory that builds a ProjectMarker for each item and
            // coordinate; the item is cast to Project.
            return groupByLocation(projects, new CoordinateFactory() {
                @Override
                public CoordinateIndex create(Object item, Coordinate coords) {
                    return new ProjectsMapFragment.ProjectMarker((Project) item, coords);
                }
            });
        }

        @Override
        public final Object clone() throws CloneNotSupportedException {
            // Delegates to copy() and narrows the result to ProjectMarker.
            return (ProjectMarker) super.copy();
        }
    }
}
