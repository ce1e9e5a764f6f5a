/*
 * Shows the lands of one Project as pins on a map. newInstance stores the project in the fragment
 * arguments, and onViewCreated reads it back, turns its lands into LandMarker items held in
 * markers3 and asks for a refresh. Once the map has loaded, onMapLoaded builds the shared pin icon
 * and passes markers3 to setItems, and setHostData returns that icon for each item. The camera is
 * framed around the first marker only, and a checkbox switches between the normal and satellite
 * map types.
 */
package ae.gov.oblavex.app.developers.lib.fragments.map;

import ae.evdevio.android.framework.contact.BaseFragment;
import ae.evdevio.android.map.CoordinateIndex;
import ae.evdevio.android.map.LatLngProvider;
import ae.evdevio.android.map.LocationGroup;
import ae.evdevio.android.map.ResourceIds;
import ae.evdevio.android.map.fragments.BaseMapFragment;
import ae.evdevio.location.Coordinate;
import ae.gov.oblavex.app.developers.lib.AppResources;
import ae.gov.oblavex.app.developers.lib.entity.Land;
import ae.gov.oblavex.app.developers.lib.entity.Project;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class LandsMapFragment extends BaseMapFragment implements BaseFragment.TitleProvider {


    // caching icons
    private MarkerOptions markerOptions;


    public LandsMapFragment() {

    }


    public static LandsMapFragment newInstance(Project project) {
        LandsMapFragment h = new LandsMapFragment();
        // The project is stored as Serializable, so a Project that does not implement it fails
        // this cast at runtime.
        h.putDataArgs((Serializable) project);
        return h;
    }


    @Override
    public final MarkerOptions setHostData(LatLngProvider item) {
        // The item is ignored, so every land pin gets the same cached options.
        return markerOptions;
    }

    @Override
    public final CharSequence getTitle2() {
        return getString(AppResources.StringIds.project_lands);
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // With no project argument nothing is loaded and markers3 keeps whatever it already held.
        Project project = getDataArg();

        if (project != null) {
            List<Land> lands = project.getLands();
            hideView(ResourceIds.IdRes.emap_view_info);
            // The list is cleared before it is refilled, so a recreated view does not stack
            // duplicate pins.
            markers3.clear();
            markers3.addAll(LandMarker.toMarkers(lands));
            refresh();
        }

        CheckBox s = findTypedView(AppResources.ViewIds.chk_satellite);
        s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GoogleMap map = getMap();

                if (map != null) {
                    // 2 and 1 are GoogleMap.MAP_TYPE_SATELLITE and GoogleMap.MAP_TYPE_NORMAL.
                    map.setMapType(isChecked? 2:1);
                }
            }
        });
    }

    @Override
    public final int getLayoutResId() {
        return AppResources.LayoutIds.fragment_project_land_map;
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
            markerOptions =  new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(AppResources.DrawableIds.ic_map_pin));
            try {
                // Exceptions thrown by setItems are caught and dropped here.
                setItems(markers3);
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
        // An empty list yields null. Otherwise the box is built from the first marker plus four
        // points offset by 1000 at bearings 0, 90, 180 and 270, so only that marker's surroundings
        // are framed, wherever the other lands lie.
        if (markers3 == null || markers3.size() == 0)
            return null;
        LatLng pivot = markers3.get(0).getLatLng();
        LatLng bounds1 = offsetByBearing(pivot, 1000, 0); // North
        LatLng bounds2 = offsetByBearing(pivot, 1000, 90); // East
        LatLng bounds3 = offsetByBearing(pivot, 1000, 180); // South
        LatLng bounds4 = offsetByBearing(pivot, 1000, 270); // West
        return LatLngBounds.builder().include(pivot).include(bounds1).include(bounds2).include(bounds3).include(bounds4).build();
    }

    /**
     * Filled in onViewCreated and read by onMapLoaded and getBoundsToFit, so the order of the
     * lands decides the framing, because the first entry becomes the pivot.
     */
    protected List<LandMarker> markers3 = new ArrayList<>();

    /**
     * Wraps a Land and its coordinate as one LocationGroup map item.
     */
    public final static class LandMarker extends LocationGroup<Land> {


        public LandMarker() {
            super();
        }

        public LandMarker(Land data, Coordinate coords) {
            super(data, coords);
        }

        public static Collection<? extends LandMarker> toMarkers(List<Land> lands) {
            // groupByLocation receives the lands and a factory that wraps each item with its
            // coordinate in a new LandMarker; the item is cast to Land, so the list must hold only
            // lands.
            return groupByLocation(lands, new CoordinateFactory() {
                @Override
                public CoordinateIndex create(Object item, Coordinate coords) {
                    return new LandsMapFragment.LandMarker((Land) item, coords);
                }
            });
        }

        @Override
        public final Object clone() throws CloneNotSupportedException {
            // Delegates to copy() and narrows the result to LandMarker.
            return (LandsMapFragment.LandMarker) super.copy();
        }
    }
}
