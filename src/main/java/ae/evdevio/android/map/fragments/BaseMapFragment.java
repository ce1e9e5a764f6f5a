/*
 * Hosts a Google map view inside a fragment, shows a list of located items as clustered markers,
 * and pins an info panel above the item the user picks. onResume checks that map services are
 * available and then starts mapInitRunnable, which waits for the map to be ready and loaded before
 * setupMap wires the cluster manager, renderer and listeners. Subclasses call setItems to replace
 * the markers and fit the camera, and refresh to run onMapLoaded once loading has finished. The
 * panel follows its item through onCameraIdle and onTick, which both feed positionInfoView, and
 * through the shared selectedItem, zoom and resumed state.
 */
package ae.evdevio.android.map.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ae.evdevio.android.framework.contact.BaseFragment;
import ae.evdevio.android.framework.utils.DialogUtils;
import ae.evdevio.android.map.LatLngProvider;
import ae.evdevio.android.map.MarkerRenderer;
import ae.evdevio.android.map.ResourceIds;
import ae.evdevio.android.map.panel.RefreshingPanel;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"ResultOfMethodCallIgnored", "unchecked", "CanBeFinal", "unused", "NullableProblems"})
public abstract class BaseMapFragment<T extends LatLngProvider> extends BaseFragment
        implements RefreshingPanel.PanelHolder<T>, MarkerRenderer<T>, GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationChangeListener,
        ClusterManager.OnClusterClickListener<BaseMapFragment.MapItemWrapper<T>>, ClusterManager.OnClusterItemClickListener {
    // Maps a marker id to its item so onMarkerClick can find the data for a tapped marker; ids
    // missing from it make that method return true.
    protected final Map<String, T> itemsByMarkerId = new HashMap<>();
    // Plain markers that setItems removes from the map and clears before it adds new items.
    protected final List<Marker> markers = new ArrayList<>();
    // Last camera zoom seen in onCameraIdle; getScale returns it, and ClusterRenderer uses it to
    // decide whether to cluster.
    private float zoom;
    protected GoogleMap map;
    MapView mapView;
    protected RefreshingPanel<T> infoView;
    protected Marker selectedMarker;
    // Item whose panel is showing; positionInfoView follows only this item.
    private LatLngProvider selectedItem;
    private int infoOffsetY;
    private boolean mapLoaded;
    private ClusterManager<MapItemWrapper<T>> clusterManager;
    protected boolean mapInitialized;
    protected boolean resumed;
    protected boolean refreshOnResume;
    private Runnable pendingPermissionAction = null;
    // Two-stage start-up: getMapAsync delivers the map, then after a one-second delay a map-loaded
    // callback is registered. Only when that callback fires are mapLoaded set and setupMap run, so
    // clusterManager stays null until then. Failures from getMapAsync are swallowed, which leaves
    // mapLoaded false.
    private final Runnable mapInitRunnable = new Runnable() {

        @Override
        public final void run() {
            try {
                mapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public final void onMapReady(final GoogleMap googleMap) {
                        map = googleMap;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                                    @Override
                                    public final void onMapLoaded() {
                                        mapLoaded = true;
                                        setupMap(map);
                                    }
                                });
                            }
                        }, 1000L);
                    }
                });
            } catch (Exception e) {
            }
        }
    };

    protected abstract int getLayoutId();

    // Spherical destination-point formula with a fixed angular distance d: lat2 = asin(sin lat1
    // cos d + cos lat1 sin d cos bearing) and lng2 = lng1 + atan2(sin bearing sin d cos lat1, cos
    // d − sin lat1 sin lat2). For example, bearing 0 from (0, 0) gives lat2 = d, about 0.008993
    // degrees, and dLng = atan2(0, …) = 0.
    public static LatLng offsetByBearing(LatLng from, double distance, double bearing) {
        double radians = Math.toRadians(bearing);
        double lat1 = Math.toRadians(from.latitude);
        double lng1 = Math.toRadians(from.longitude);
        // fixed angular distance of 1 km on the earth's mean radius; the distance argument is not used
        double cosDistKr = Math.cos(0.0001569610088449098);
        double sinDistKr = Math.sin(0.0001569610088449098);
        double sinLat1 = Math.sin(lat1);
        double sinDistCosLat1 = sinDistKr * Math.cos(lat1);
        double sinLat2 = cosDistKr * sinLat1 + Math.cos(radians) * sinDistCosLat1;
        double dLng = Math.atan2(sinDistCosLat1 * Math.sin(radians), cosDistKr - sinLat1 * sinLat2);

        return new LatLng(Math.toDegrees(Math.asin(sinLat2)), Math.toDegrees(lng1 + dLng));
    }

    protected abstract void onMapLoaded();

    @Override
    public final void onMyLocationChange(Location location) {
    }

    // Shows the panel for a known marker, and skips the update if the same marker is tapped again
    // while the panel is visible. It returns false so the map keeps its default marker handling,
    // and returns true for unknown markers so that handling is suppressed.
    @Override
    public final boolean onMarkerClick(Marker marker) {
        String id = marker.getId();
        if (itemsByMarkerId.containsKey(id)) {
            if (selectedMarker == null || infoView.getVisibility() != View.VISIBLE || !selectedMarker.getId().equalsIgnoreCase(id)) {
                T item = itemsByMarkerId.get(id);
                infoView.setData(item);
                infoView.refresh();
                selectedMarker = marker;
                positionInfoView();
            }
            return false;
        }
        return true;
    }

    @Deprecated
    public void onCameraPosition(CameraPosition cameraPosition) {

    }

    // Records the zoom before it forwards the event, so the renderer's threshold check sees the
    // new scale when clusterManager reclusters.
    @Override
    public final void onCameraIdle() {
        CameraPosition pos = map.getCameraPosition();
        zoom = pos.zoom;
        onCameraPosition(pos);
        clusterManager.onCameraIdle();
    }

    // Reloads the panel and centres the camera on the item only if the panel is hidden or the item
    // is a different object, since the check compares references. It returns true so the cluster
    // manager treats the click as consumed.
    private boolean showItemInfo(MapItemWrapper item) {
        hideKeyboard((View) infoView);
        LatLngProvider data = item.item;
        if (selectedItem == null || infoView.getVisibility() != View.VISIBLE || selectedItem != data) {
            ((RefreshingPanel) infoView).setData(data);
            infoView.refresh();
            selectedItem = data;
            map.moveCamera(CameraUpdateFactory.newLatLng(item.getPosition()));
            positionInfoView();
        }
        return true;
    }

    @Override
    public boolean onClusterItemClick(ClusterItem item) {
        return showItemInfo((MapItemWrapper) item);
    }

    // Zooms in on the cluster by half a level but never past the map's limit, for example zoom
    // 20.8 with a maximum of 21 gives 21.
    @Override
    public boolean onClusterClick(Cluster<MapItemWrapper<T>> cluster) {
        float maxZoom = Math.min(map.getCameraPosition().zoom + 0.5f, map.getMaxZoomLevel());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(cluster.getPosition(), maxZoom));
        return true;
    }

    // If true, setItems fits the camera to all items; if false, it uses getBoundsToFit, and a null
    // result there leaves the camera where it is.
    protected boolean fitAllItems() {
        return true;
    }

    protected LatLngBounds getBoundsToFit() {
        return null;
    }

    public enum LOCATION_OFF_STRATEGY {NONE, TOAST, DIALOG, DIALOG_SETTINGS}

    protected boolean needsLocationPermission() {
        return true;
    }

    // On API 19 and later, location counts as on unless LOCATION_MODE is off, and a missing
    // setting is treated as off. On older versions it counts as on when the list of allowed
    // providers is non-empty.
    @SuppressWarnings("deprecation")
    private static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
            int mode;
            try {
                mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                mode = Settings.Secure.LOCATION_MODE_OFF;
            }
            return (mode != Settings.Secure.LOCATION_MODE_OFF);

        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The layout must contain both views under these ids; the casts assume the info view
        // implements RefreshingPanel.
        infoView = (RefreshingPanel<T>) view.findViewById(ResourceIds.IdRes.emap_view_info);
        mapView = (MapView) view.findViewById(ResourceIds.IdRes.emap_view_map);
        Bundle mapViewSaveState = null;
        if (savedInstanceState != null) {
            mapViewSaveState = savedInstanceState.getBundle("mapViewSaveState");
        }
        // Restores the map view from the bundle that onSaveInstanceState stores under the same
        // key; it is null on a first start.
        mapView.onCreate(mapViewSaveState);
        mapInitialized = mapLoaded = false; // a new map view (back from the screen that replaced it): set it up again on resume
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the panel until an item is selected.
        infoView.setHolder(this);
        hideView(ResourceIds.IdRes.emap_view_info);
    }

    // Requires setupMap to have run, because clusterManager and map are used without a null check
    // in the loop and afterwards. With an empty list, the bounds are not built and no camera move
    // happens, but the cluster manager is still cleared and reclustered.
    protected final void setItems(List<T> items) {
        hideView(ResourceIds.IdRes.emap_view_info);
        for (Marker marker : markers) {
            marker.remove();
        }
        if (clusterManager != null) {
            for (Iterator iterator = clusterManager.getMarkerCollection().getMarkers().iterator(); iterator.hasNext();) {
                Marker marker = (Marker) iterator.next();
                marker.remove();
            }
        }
        markers.clear();
        if (clusterManager != null) {
            clusterManager.clearItems();
        }
        List<LatLng> list = new ArrayList<>();
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (T item : items) {
            MapItemWrapper<T> mapItem = new MapItemWrapper<>(item);
            clusterManager.addItem(mapItem);
            list.add(item.getLatLng());
            bounds.include(item.getLatLng());
        }
        mapView.clearAnimation();
        boolean zoomToBounds = fitAllItems();
        if (zoomToBounds) {
            if (list.size() > 0) {
                try {
                    // Fits the bounds with 100 px padding. moveCamera with bounds can throw before
                    // the map view has been laid out; the exception is swallowed and the camera
                    // stays put.
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
                } catch (Exception ex) {
                }
            }
        } else {
            LatLngBounds b = getBoundsToFit();
            if (b != null) {
                try {
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(b, 100));
                } catch (Exception ex) {
                }
            }
        }
        // Reclusters so the new items show at once instead of waiting for the next camera idle.
        clusterManager.cluster();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Gives the map view its own copy to write into, then nests it under the key that
        // onCreateView reads.
        Bundle mapViewSaveState = new Bundle(outState);
        mapView.onSaveInstanceState(mapViewSaveState);
        outState.putBundle("mapViewSaveState", mapViewSaveState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onTick(RefreshingPanel panel) {
        positionInfoView();
    }

    // Returns whether device location is on, and replaces map with the given instance. Clusters
    // are set up on every call, so a repeated call builds a new ClusterManager that takes over the
    // map listeners.
    protected boolean setupMap(GoogleMap googleMap) {
        boolean locationEnabledDevice = isLocationEnabled(getActivity());
        if (!locationEnabledDevice) {
            // The strategy is fixed to DIALOG_SETTINGS, so when location is off a confirm dialog
            // offers to open the location settings, but only while the fragment is added.
            switch (LOCATION_OFF_STRATEGY.DIALOG_SETTINGS) {
                case DIALOG:
                    showToast(ResourceIds.StringRes.emap_no_location_dialog);
                    break;
                case DIALOG_SETTINGS:
                    if (isAdded()) {
                        DialogUtils.showConfirmDialog(getActivity(), ResourceIds.StringRes.emap_no_location_dialog, new Runnable() {
                            @Override
                            public final void run() {
                                try {
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(intent);
                                } catch (Exception e) {
                                }
                            }
                        }, new Runnable() {
                            @Override
                            public final void run() {
                            }
                        });
                    }
                    break;
                case TOAST:
                    showSnackbar(ResourceIds.StringRes.emap_no_location_toast);
                    break;
                default:
                    break;
            }
        }
        map = googleMap;
        if (needsLocationPermission()) {
            // Turning on the my-location layer is wrapped in a runnable. Without coarse permission
            // on API 23 and later, it waits in pendingPermissionAction until
            // onRequestPermissionsResult reports a grant for request 50.
            Runnable r = new Runnable() {
                @SuppressLint("MissingPermission")
                @Override
                public final void run() {
                    try {
                        map.setMyLocationEnabled(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            if ((Build.VERSION.SDK_INT >= 23) && android.support.v4.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissionAction = r;
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 50);
            } else {
                r.run();
            }
        }
        map.setOnMyLocationChangeListener(this);
        clusterManager = new ClusterManager<>(getActivity(), googleMap);
        // register this fragment for cluster and cluster item clicks
        clusterManager.setOnClusterItemClickListener(this);
        clusterManager.setOnClusterClickListener(this);
        ClusterRenderer<T> renderer = new ClusterRenderer<>(getActivity(), googleMap, clusterManager, this);
        clusterManager.setRenderer(renderer);
        // route the map's listener callbacks to this fragment and to the cluster manager
        map.setOnCameraIdleListener(this);
        // Marker clicks go to the cluster manager, which passes them to onClusterClick and
        // onClusterItemClick as set above.
        map.setOnMarkerClickListener(clusterManager);
        return locationEnabledDevice;
    }

    @Override
    public final void onMessage(Message message) {
        // Handles the retry message that refreshIfLoaded schedules, and posts the retry back to
        // the handler.
        if (message.what == 52498433) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    refreshIfLoaded();
                }
            });
        }
    }

    protected final void refresh() {
        refreshIfLoaded();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapInitialized = mapLoaded = false;
        // This value becomes the extra gap above the marker that positionInfoView uses.
        infoOffsetY = getLayoutId();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        super.onResume();
        resumed = true;
        // Initialisation happens once per map view, because onCreateView resets mapInitialized. A
        // non-zero result from MapsInitializer shows a prompt that opens the Play services store
        // page and finishes the activity. Otherwise the map start-up runs after 100 ms.
        if (!mapInitialized) {
            mapInitialized = true;
            try {
                // 0 means the map services are available
                int code = MapsInitializer.initialize(getActivity());
                if (code != 0) {
                    showConfirm(ResourceIds.StringRes.emap_map_update, new Runnable() {
                        @Override
                        public final void run() {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms"));
                            try {
                                startActivity(browserIntent);
                            } catch (Exception e) {
                            }
                            getActivity().finish();
                        }
                    });
                } else {
                    handler.postDelayed(mapInitRunnable, 100L);
                }

            } catch (final Exception e) {
                // Any exception during initialisation ends in a dialog that finishes the activity.
                showConfirm(ResourceIds.StringRes.emap_map_unavailable, new Runnable() {
                    @Override
                    public final void run() {
                        getActivity().finish();
                    }
                });
                e.printStackTrace();
            }
        }
        // Only the panel's contents are refreshed; the markers are left as they are.
        if (refreshOnResume) {
            infoView.refresh();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        mapView.onPause();
        resumed = false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Nulls the view so a second destroy does nothing; any map view call after this point
        // needs a new view from onCreateView.
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public float getScale() {
        return zoom;
    }

    public final GoogleMap getMap() {
        return map;
    }

    // Calls onMapLoaded once loading has finished. Until then it polls every 500 ms through a
    // handler message, and hasMessages keeps at most one such message in the queue.
    private void refreshIfLoaded() {
        if (mapLoaded) {
            onMapLoaded();
        } else {
            if (!handler.hasMessages(52498433)) {
                handler.sendEmptyMessageDelayed(52498433, 500L);
            }
        }
    }

    // Places the panel centred above the item's screen point, lifted by its own height plus
    // infoOffsetY. For example, a point (500, 800), a panel 200×300 and an offset of 40 give x =
    // 400 and y = 460. Positions are set only when they change, and nothing moves while paused or
    // before the map exists.
    private void positionInfoView() {
        if (selectedItem != null && resumed && map != null) {
            Point pos = map.getProjection().toScreenLocation(selectedItem.getLatLng());
            float x = pos.x - (infoView.getWidth() / 2);
            if (x != infoView.getX()) {
                infoView.setX(x);
            }
            float y = pos.y - infoView.getHeight() - infoOffsetY;
            if (y != infoView.getY()) {
                infoView.setY(y);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs the pending action only for request 50 with the first permission granted; after a
        // denial, the my-location layer stays off.
        if ((requestCode == 50) && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (pendingPermissionAction != null)) {
            pendingPermissionAction.run();
        }
    }

    // Adapts an item to ClusterItem so the cluster manager can place it by the item's own
    // coordinates.
    public static final class MapItemWrapper<T extends LatLngProvider> implements ClusterItem {
        public final T item;

        private MapItemWrapper(T item) {
            this.item = item;
        }

        @Override
        public final LatLng getPosition() {
            return item.getLatLng();
        }
    }

    // Draws each item with the icon that the host MarkerRenderer supplies for it, and labels
    // clusters with their exact size.
    public static final class ClusterRenderer<T extends LatLngProvider> extends DefaultClusterRenderer {
        private final MarkerRenderer host;

        public ClusterRenderer(Context context, GoogleMap map,
                ClusterManager<MapItemWrapper<T>> clusterManager, MarkerRenderer host) {
            super(context, map, clusterManager);
            this.host = host;
        }

        @Override
        public final void onBeforeClusterItemRendered(ClusterItem item, MarkerOptions markerOptions) {
            MapItemWrapper wrapper = (MapItemWrapper) item;
            markerOptions.icon(host.setHostData(wrapper.item).getIcon());
            super.onBeforeClusterItemRendered(wrapper, markerOptions);
        }

        @Override
        public final String getClusterText(int size) {
            return String.valueOf(size);
        }

        @Override
        public final boolean shouldRenderAsCluster(Cluster cluster) {
            boolean cluster1 = super.shouldRenderAsCluster(cluster);
            // At zoom 14 or more every item is drawn on its own; below that, the library's default
            // rule decides.
            if (host.getScale() >= 14.0f) {
                return false;
            }
            if (cluster.getItems().size() > 80) {
            }
            return cluster1;
        }

        @Override
        public final int getBucket(Cluster cluster) {
            super.getBucket(cluster);
            return cluster.getItems().size();
        }
    }
}
