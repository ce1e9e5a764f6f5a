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
import ae.evdevio.android.map.a.RefreshingPanel;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"ResultOfMethodCallIgnored", "unchecked", "CanBeFinal", "unused", "NullableProblems"})
public abstract class BaseMapFragment<T extends LatLngProvider> extends BaseFragment
        implements RefreshingPanel.PanelHolder<T>, MarkerRenderer<T>, com.google.android.gms.maps.c.b,
        com.google.android.gms.maps.c.e, com.google.android.gms.maps.c.f,
        com.google.maps.android.a.c.b<BaseMapFragment.MapItemWrapper<T>>, com.google.maps.android.a.c.d {
    protected final Map<String, T> itemsByMarkerId = new HashMap<>();
    protected final List<com.google.android.gms.maps.model.e> markers = new ArrayList<>();
    private float zoom;
    protected com.google.android.gms.maps.c map;
    MapView mapView;
    protected RefreshingPanel<T> infoView;
    protected com.google.android.gms.maps.model.e selectedMarker;
    private LatLngProvider selectedItem;
    private int infoOffsetY;
    private boolean mapLoaded;
    private com.google.maps.android.a.c<MapItemWrapper<T>> clusterManager;
    protected boolean mapInitialized;
    protected boolean resumed;
    protected boolean refreshOnResume;
    private Runnable pendingPermissionAction = null;
    private final Runnable mapInitRunnable = new Runnable() {

        @Override
        public final void run() {
            try {
                mapView.getMapAsync(new com.google.android.gms.maps.e() {
                    @Override
                    public final void a(final com.google.android.gms.maps.c googleMap) {
                        map = googleMap;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                map.a(new com.google.android.gms.maps.c.d() {
                                    @Override
                                    public final void a() {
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

    public static LatLng offsetByBearing(LatLng from, double distance, double bearing) {
        double radians = Math.toRadians(bearing);
        double lat1 = Math.toRadians(from.a);
        double lng1 = Math.toRadians(from.b);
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
    public final void a(Location location) {
    }

    @Override
    public final boolean a(com.google.android.gms.maps.model.e marker) {
        String id = marker.b();
        if (itemsByMarkerId.containsKey(id)) {
            if (selectedMarker == null || infoView.getVisibility() != View.VISIBLE || !selectedMarker.b().equalsIgnoreCase(id)) {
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

    @Override
    public final void n() {
        CameraPosition pos = map.a();
        zoom = pos.b;
        onCameraPosition(pos);
        clusterManager.a();
    }

    private boolean showItemInfo(MapItemWrapper item) {
        hideKeyboard((View) infoView);
        LatLngProvider data = item.item;
        if (selectedItem == null || infoView.getVisibility() != View.VISIBLE || selectedItem != data) {
            ((RefreshingPanel) infoView).setData(data);
            infoView.refresh();
            selectedItem = data;
            map.a(com.google.android.gms.maps.b.a(item.a()));
            positionInfoView();
        }
        return true;
    }

    @Override
    public boolean a(com.google.maps.android.a.b_2 item) {
        return showItemInfo((MapItemWrapper) item);
    }

    @Override
    public final boolean a(com.google.maps.android.a.a_2<MapItemWrapper<T>> cluster) {
        float maxZoom = Math.min(map.a().b + 0.5f, map.b());
        map.a(com.google.android.gms.maps.b.a(cluster.a(), maxZoom));
        return true;
    }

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
        infoView = (RefreshingPanel<T>) view.findViewById(ResourceIds.IdRes.emap_view_info);
        mapView = (MapView) view.findViewById(ResourceIds.IdRes.emap_view_map);
        Bundle mapViewSaveState = null;
        if (savedInstanceState != null) {
            mapViewSaveState = savedInstanceState.getBundle("mapViewSaveState");
        }
        mapView.onCreate(mapViewSaveState);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        infoView.setHolder(this);
        hideView(ResourceIds.IdRes.emap_view_info);
    }

    protected final void setItems(List<T> items) {
        hideView(ResourceIds.IdRes.emap_view_info);
        for (com.google.android.gms.maps.model.e marker : markers) {
            marker.a();
        }
        if (clusterManager != null) {
            for (Iterator iterator = Collections.unmodifiableCollection(clusterManager.b.a).iterator(); iterator.hasNext();) {
                com.google.android.gms.maps.model.e marker = (com.google.android.gms.maps.model.e) iterator.next();
                marker.a();
            }
        }
        markers.clear();
        if (clusterManager != null) {
            // remove all items from the cluster manager
            com.google.maps.android.a.c<MapItemWrapper<T>> manager = clusterManager;
            manager.e.writeLock().lock();
            try {
                manager.d.a();
            } finally {
                manager.e.writeLock().unlock();
            }
        }
        List<LatLng> list = new ArrayList<>();
        LatLngBounds.a_2 bounds = LatLngBounds.a();
        for (T item : items) {
            MapItemWrapper<T> mapItem = new MapItemWrapper<>(item);
            // add the item to the cluster manager
            com.google.maps.android.a.c<MapItemWrapper<T>> manager = clusterManager;
            manager.e.writeLock().lock();
            try {
                manager.d.a(mapItem);
            } finally {
                manager.e.writeLock().unlock();
            }
            list.add(item.getLatLng());
            bounds.a(item.getLatLng());
        }
        mapView.clearAnimation();
        boolean zoomToBounds = fitAllItems();
        if (zoomToBounds) {
            if (list.size() > 0) {
                try {
                    map.a(com.google.android.gms.maps.b.a(bounds.a(), 100));
                } catch (Exception ex) {
                }
            }
        } else {
            LatLngBounds b = getBoundsToFit();
            if (b != null) {
                try {
                    map.a(com.google.android.gms.maps.b.a(b, 100));
                } catch (Exception ex) {
                }
            }
        }
        clusterManager.b();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Bundle mapViewSaveState = new Bundle(outState);
        mapView.onSaveInstanceState(mapViewSaveState);
        outState.putBundle("mapViewSaveState", mapViewSaveState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onTick(RefreshingPanel<T> panel) {
        positionInfoView();
    }

    protected boolean setupMap(com.google.android.gms.maps.c googleMap) {
        boolean locationEnabledDevice = isLocationEnabled(getActivity());
        if (!locationEnabledDevice) {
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
                                    a(intent);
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
            Runnable r = new Runnable() {
                @SuppressLint("MissingPermission")
                @Override
                public final void run() {
                    try {
                        map.a(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            if ((Build.VERSION.SDK_INT >= 23) && android.support.v4.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissionAction = r;
                a(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 50);
            } else {
                r.run();
            }
        }
        map.a(this);
        clusterManager = new com.google.maps.android.a.c<>(getActivity(), googleMap);
        // register this fragment for cluster and cluster item clicks
        com.google.maps.android.a.c<MapItemWrapper<T>> manager = clusterManager;
        manager.g = this;
        manager.f.a((com.google.maps.android.a.c.d) this);
        manager.j = this;
        manager.f.a((com.google.maps.android.a.c.b) this);
        ClusterRenderer<T> renderer = new ClusterRenderer<>(getActivity(), googleMap, clusterManager, this);
        // replace the default renderer and attach the listeners to the new one
        manager.f.a((com.google.maps.android.a.c.b) null);
        manager.f.a((com.google.maps.android.a.c.d) null);
        manager.c.a();
        manager.b.a();
        manager.f.b();
        manager.f = renderer;
        manager.f.a();
        manager.f.a(manager.j);
        manager.f.a(manager.h);
        manager.f.a(manager.g);
        manager.f.a(manager.i);
        manager.b();
        // route the map's listener callbacks to this fragment and to the cluster manager
        com.google.android.gms.maps.c currentMap = map;
        try {
            currentMap.a.a(new com.google.android.gms.maps.n(currentMap, this));
        } catch (RemoteException e) {
            throw new com.google.android.gms.maps.model.l(e);
        }
        com.google.maps.android.a.c<MapItemWrapper<T>> mapListener = clusterManager;
        try {
            if (mapListener == null) {
                currentMap.a.a((com.google.android.gms.maps.a.l) null);
            } else {
                currentMap.a.a(new com.google.android.gms.maps.j(currentMap, mapListener));
            }
            return locationEnabledDevice;
        } catch (RemoteException e) {
            throw new com.google.android.gms.maps.model.l(e);
        }
    }

    @Override
    public final void onMessage(Message message) {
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
        infoOffsetY = getLayoutId();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        super.onResume();
        resumed = true;
        if (!mapInitialized) {
            mapInitialized = true;
            try {
                // 0 means the map services are available
                int code = com.google.android.gms.maps.d.a(getActivity());
                if (code != 0) {
                    showConfirm(ResourceIds.StringRes.emap_map_update, new Runnable() {
                        @Override
                        public final void run() {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms"));
                            try {
                                a(browserIntent);
                            } catch (Exception e) {
                            }
                            getActivity().finish();
                        }
                    });
                } else {
                    handler.postDelayed(mapInitRunnable, 100L);
                }

            } catch (final Exception e) {
                showConfirm(ResourceIds.StringRes.emap_map_unavailable, new Runnable() {
                    @Override
                    public final void run() {
                        getActivity().finish();
                    }
                });
                e.printStackTrace();
            }
        }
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

    public final com.google.android.gms.maps.c getMap() {
        return map;
    }

    private void refreshIfLoaded() {
        if (mapLoaded) {
            onMapLoaded();
        } else {
            if (!handler.hasMessages(52498433)) {
                handler.sendEmptyMessageDelayed(52498433, 500L);
            }
        }
    }

    private void positionInfoView() {
        if (selectedItem != null && resumed && map != null) {
            Point pos = map.d().a(selectedItem.getLatLng());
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
        if ((requestCode == 50) && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (pendingPermissionAction != null)) {
            pendingPermissionAction.run();
        }
    }

    public static final class MapItemWrapper<T extends LatLngProvider> implements com.google.maps.android.a.b_2 {
        public final T item;

        private MapItemWrapper(T item) {
            this.item = item;
        }

        @Override
        public final LatLng a() {
            return item.getLatLng();
        }
    }

    public static final class ClusterRenderer<T extends LatLngProvider> extends com.google.maps.android.a.b.b {
        private final MarkerRenderer host;

        public ClusterRenderer(Context context, com.google.android.gms.maps.c map,
                com.google.maps.android.a.c<MapItemWrapper<T>> clusterManager, MarkerRenderer host) {
            super(context, map, clusterManager);
            this.host = host;
        }

        @Override
        public final void a(com.google.maps.android.a.b_2 item, com.google.android.gms.maps.model.f markerOptions) {
            MapItemWrapper wrapper = (MapItemWrapper) item;
            markerOptions.c = host.setHostData(wrapper.item).c;
            super.a(wrapper, markerOptions);
        }

        @Override
        public final String a(int size) {
            return String.valueOf(size);
        }

        @Override
        public final boolean a(com.google.maps.android.a.a_2 cluster) {
            boolean cluster1 = super.a(cluster);
            if (host.getScale() >= 14.0f) {
                return false;
            }
            if (cluster.b().size() > 80) {
            }
            return cluster1;
        }

        @Override
        public final int b(com.google.maps.android.a.a_2 cluster) {
            super.b(cluster);
            return cluster.b().size();
        }
    }
}
