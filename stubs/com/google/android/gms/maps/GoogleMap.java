// Stand-in for Google Maps GoogleMap: keeps the markers, lines, areas and tile overlays added to it, the camera
// position last moved to, its map type and listeners; draws nothing.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private static final float MIN_ZOOM = 2.0f;
    private static final float MAX_ZOOM = 21.0f;

    private final View view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<TileOverlay> tileOverlays = new ArrayList<>();
    private int nextMarkerId;
    private int nextPolylineId;
    private int nextPolygonId;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0.0, 0.0), MIN_ZOOM, 0.0f, 0.0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private OnMyLocationChangeListener myLocationChangeListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnMarkerClickListener markerClickListener;
    private OnPolygonClickListener polygonClickListener;

    // view: the view the map is shown in; its size places points on the screen
    GoogleMap(View view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        synchronized (markers) {
            Marker marker = new Marker("m" + nextMarkerId++, options, markers);
            markers.add(marker);
            return marker;
        }
    }

    public Polyline addPolyline(PolylineOptions options) {
        synchronized (polylines) {
            Polyline polyline = new Polyline("pl" + nextPolylineId++, options, polylines);
            polylines.add(polyline);
            return polyline;
        }
    }

    public Polygon addPolygon(PolygonOptions options) {
        synchronized (polygons) {
            Polygon polygon = new Polygon("pg" + nextPolygonId++, options.getPoints(), polygons);
            polygon.setClickable(options.isClickable());
            polygons.add(polygon);
            return polygon;
        }
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(options);
        tileOverlays.add(overlay);
        return overlay;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.applyTo(cameraPosition, view.getWidth(), view.getHeight(), density());
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        cameraPosition = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
        // The idle listener runs before moveCamera returns, whereas the real map calls it later on
        // the main thread once the camera has stopped.
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    // The stand-in does not animate: the camera is where it goes at once, then the callback finishes.
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * A fixed level here, while the real map's maximum depends on the map type and the place the
     * camera looks at.
     */
    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public Projection getProjection() {
        return new Projection(cameraPosition, view.getWidth(), view.getHeight(), density());
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        deliverLastKnownLocation();
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
        deliverLastKnownLocation();
    }

    // The map is loaded as soon as it is there: the callback runs at once.
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) {
            callback.onMapLoaded();
        }
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        polygonClickListener = listener;
    }

    public List<Marker> getMarkers() {
        synchronized (markers) {
            return Collections.unmodifiableList(new ArrayList<>(markers));
        }
    }

    public List<Polyline> getPolylines() {
        synchronized (polylines) {
            return Collections.unmodifiableList(new ArrayList<>(polylines));
        }
    }

    public List<Polygon> getPolygons() {
        synchronized (polygons) {
            return Collections.unmodifiableList(new ArrayList<>(polygons));
        }
    }

    // What a tap at a place of the map does: the last added clickable area holding that place is clicked.
    public void performMapClick(LatLng place) {
        List<Polygon> all = getPolygons();
        for (int i = all.size() - 1; i >= 0; i--) {
            Polygon p = all.get(i);
            if (p.isClickable() && holds(p.getPoints(), place)) {
                if (polygonClickListener != null) {
                    polygonClickListener.onPolygonClick(p);
                }
                return;
            }
        }
    }

    // Whether the place lies inside the ring of points (a ray from it crosses the ring's edges an odd number of times).
    private static boolean holds(List<LatLng> ring, LatLng place) {
        boolean inside = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            LatLng a = ring.get(i), b = ring.get(j);
            if ((a.latitude > place.latitude) != (b.latitude > place.latitude) && place.longitude
                    < a.longitude + (place.latitude - a.latitude) * (b.longitude - a.longitude) / (b.latitude - a.latitude)) {
                inside = !inside;
            }
        }
        return inside;
    }

    // What a tap on a marker does: the click listener's answer, or false when there is none.
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    // My location comes from the device's last known location, when there is one.
    private void deliverLastKnownLocation() {
        // Only the last known location is delivered, once, when location is enabled or a listener
        // is set; the real map keeps calling the listener as the location changes.
        if (!myLocationEnabled || myLocationChangeListener == null) {
            return;
        }
        Location location = null;
        try {
            LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                for (String provider : manager.getProviders(true)) {
                    Location candidate = manager.getLastKnownLocation(provider);
                    if (candidate != null && (location == null || candidate.getTime() > location.getTime())) {
                        location = candidate;
                    }
                }
            }
        } catch (SecurityException e) {
            // A missing location permission just leaves no location here, whereas the real
            // setMyLocationEnabled throws SecurityException when the permission is not granted.
            location = null;
        }
        if (location != null) {
            myLocationChangeListener.onMyLocationChange(location);
        }
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }
}
