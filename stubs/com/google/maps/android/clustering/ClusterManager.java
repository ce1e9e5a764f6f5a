// Stand-in for maps-utils ClusterManager: keeps the items it is given, groups them into clusters
// on a grid of 100dp cells at the camera's zoom and hands the clusters to its renderer.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener {

    private static final float GRID_DP = 100.0f;

    private final GoogleMap map;
    private final float density;
    private final MarkerManager markerManager;
    private final MarkerManager.Collection markers;
    private final MarkerManager.Collection clusterMarkers;
    private final List<T> items = new ArrayList<>();
    private final ReadWriteLock itemsLock = new ReentrantReadWriteLock();
    private ClusterRenderer<T> renderer;
    private CameraPosition previousCameraPosition;
    private OnClusterClickListener<T> onClusterClickListener;
    private OnClusterItemClickListener<T> onClusterItemClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        this.density = context.getResources().getDisplayMetrics().density;
        markerManager = new MarkerManager(map);
        markers = markerManager.newCollection();
        clusterMarkers = markerManager.newCollection();
        renderer = new DefaultClusterRenderer<>(context, map, this);
        renderer.onAdd();
    }

    public MarkerManager.Collection getMarkerCollection() {
        return markers;
    }

    public MarkerManager.Collection getClusterMarkerCollection() {
        return clusterMarkers;
    }

    public void setRenderer(ClusterRenderer<T> view) {
        renderer.setOnClusterClickListener(null);
        renderer.setOnClusterItemClickListener(null);
        clusterMarkers.clear();
        markers.clear();
        renderer.onRemove();
        renderer = view;
        renderer.onAdd();
        renderer.setOnClusterClickListener(onClusterClickListener);
        renderer.setOnClusterItemClickListener(onClusterItemClickListener);
        cluster();
    }

    public void addItem(T item) {
        itemsLock.writeLock().lock();
        try {
            items.add(item);
        } finally {
            itemsLock.writeLock().unlock();
        }
    }

    public void clearItems() {
        itemsLock.writeLock().lock();
        try {
            items.clear();
        } finally {
            itemsLock.writeLock().unlock();
        }
    }

    public Collection<T> getItems() {
        itemsLock.readLock().lock();
        try {
            return Collections.unmodifiableList(new ArrayList<>(items));
        } finally {
            itemsLock.readLock().unlock();
        }
    }

    // Groups the items by the grid cell they fall in at the current zoom and renders the groups.
    public void cluster() {
        // Clustering runs on the calling thread and renders before returning; the library's
        // manager clusters in a background task and renders later.
        float zoom = map.getCameraPosition().zoom;
        double worldSize = 256.0 * density * Math.pow(2.0, zoom);
        double cell = GRID_DP * density;
        Map<String, List<T>> cells = new LinkedHashMap<>();
        for (T item : getItems()) {
            LatLng position = item.getPosition();
            double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, position.latitude))));
            double x = (position.longitude + 180.0) / 360.0 * worldSize;
            double y = (0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI)) * worldSize;
            // Items fall into fixed grid cells, so two close items on either side of a cell border
            // stay apart; the library's default algorithm gathers the items within 100dp of a
            // chosen item. At zoom 0 and density 1 the world is 256 wide, so the cells cut it into
            // three columns, the last 56 wide.
            String key = (long) Math.floor(x / cell) + ":" + (long) Math.floor(y / cell);
            List<T> members = cells.get(key);
            if (members == null) {
                members = new ArrayList<>();
                cells.put(key, members);
            }
            members.add(item);
        }
        Set<Cluster<T>> clusters = new LinkedHashSet<>();
        for (List<T> members : cells.values()) {
            clusters.add(new StaticCluster<>(members));
        }
        renderer.onClustersChanged(clusters);
    }

    // Clusters anew when the zoom has changed.
    @Override
    public void onCameraIdle() {
        CameraPosition position = map.getCameraPosition();
        if (previousCameraPosition == null || previousCameraPosition.zoom != position.zoom) {
            previousCameraPosition = position;
            cluster();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return markerManager.onMarkerClick(marker);
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        onClusterClickListener = listener;
        renderer.setOnClusterClickListener(listener);
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        onClusterItemClickListener = listener;
        renderer.setOnClusterItemClickListener(listener);
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private static final class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        private final List<T> items;
        private final LatLng position;

        StaticCluster(List<T> items) {
            this.items = Collections.unmodifiableList(new ArrayList<>(items));
            double latitude = 0.0;
            double longitude = 0.0;
            for (T item : items) {
                latitude += item.getPosition().latitude;
                longitude += item.getPosition().longitude;
            }
            // The centre is the mean of the members' latitudes and longitudes, so members on both
            // sides of the 180° line average to a point near 0° longitude; the library's clusters
            // take the position of one item.
            position = new LatLng(latitude / items.size(), longitude / items.size());
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
