// Stand-in for maps-utils DefaultClusterRenderer: adds a marker for each big enough cluster
// (titled with its bucket) and one for each item of the others, and routes marker taps to the
// cluster and item click listeners.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {

    private static final int[] BUCKETS = {10, 20, 50, 100, 200, 500, 1000};
    private static final int MIN_CLUSTER_SIZE = 4;

    private final ClusterManager<T> clusterManager;
    private final Map<Marker, T> itemsByMarker = new HashMap<>();
    private final Map<Marker, Cluster<T>> clustersByMarker = new HashMap<>();
    private ClusterManager.OnClusterClickListener<T> clickListener;
    private ClusterManager.OnClusterItemClickListener<T> itemClickListener;

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.clusterManager = clusterManager;
    }

    @Override
    public void onAdd() {
        clusterManager.getMarkerCollection().setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return itemClickListener != null && itemClickListener.onClusterItemClick(itemsByMarker.get(marker));
            }
        });
        clusterManager.getClusterMarkerCollection().setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return clickListener != null && clickListener.onClusterClick(clustersByMarker.get(marker));
            }
        });
    }

    @Override
    public void onRemove() {
        clusterManager.getMarkerCollection().setOnMarkerClickListener(null);
        clusterManager.getClusterMarkerCollection().setOnMarkerClickListener(null);
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        // Every marker is dropped and made anew at once, on the calling thread; the library's
        // renderer works in the background, keeps markers that stay and animates the change.
        clusterManager.getMarkerCollection().clear();
        clusterManager.getClusterMarkerCollection().clear();
        itemsByMarker.clear();
        clustersByMarker.clear();
        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                // The bucket text becomes the marker's title; the library draws it into the
                // marker's icon instead.
                MarkerOptions options = new MarkerOptions().position(cluster.getPosition())
                        .title(getClusterText(getBucket(cluster)));
                clustersByMarker.put(clusterManager.getClusterMarkerCollection().addMarker(options), cluster);
            } else {
                for (T item : cluster.getItems()) {
                    MarkerOptions options = new MarkerOptions().position(item.getPosition());
                    onBeforeClusterItemRendered(item, options);
                    itemsByMarker.put(clusterManager.getMarkerCollection().addMarker(options), item);
                }
            }
        }
    }

    @Override
    public void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener) {
        clickListener = listener;
    }

    @Override
    public void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() > MIN_CLUSTER_SIZE;
    }

    protected int getBucket(Cluster<T> cluster) {
        int size = cluster.getSize();
        if (size <= BUCKETS[0]) {
            return size;
        }
        for (int i = 0; i < BUCKETS.length - 1; i++) {
            if (size < BUCKETS[i + 1]) {
                return BUCKETS[i];
            }
        }
        return BUCKETS[BUCKETS.length - 1];
    }

    protected String getClusterText(int bucket) {
        if (bucket < BUCKETS[0]) {
            return String.valueOf(bucket);
        }
        return bucket + "+";
    }

    public T getClusterItem(Marker marker) {
        return itemsByMarker.get(marker);
    }

    public Cluster<T> getCluster(Marker marker) {
        return clustersByMarker.get(marker);
    }
}
