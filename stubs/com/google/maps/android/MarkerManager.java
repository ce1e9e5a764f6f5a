// Stand-in for maps-utils MarkerManager: sorts a map's markers into collections, each with
// its own click listener.
package com.google.maps.android;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MarkerManager implements GoogleMap.OnMarkerClickListener {

    private final GoogleMap map;
    private final List<Collection> collections = new ArrayList<>();

    public MarkerManager(GoogleMap map) {
        this.map = map;
    }

    public Collection newCollection() {
        Collection collection = new Collection();
        collections.add(collection);
        return collection;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        for (Collection collection : collections) {
            if (collection.markers.contains(marker)) {
                return collection.listener != null && collection.listener.onMarkerClick(marker);
            }
        }
        return false;
    }

    public class Collection {
        private final Set<Marker> markers = new LinkedHashSet<>();
        private GoogleMap.OnMarkerClickListener listener;

        public Marker addMarker(MarkerOptions options) {
            Marker marker = map.addMarker(options);
            markers.add(marker);
            return marker;
        }

        public boolean remove(Marker marker) {
            if (markers.remove(marker)) {
                marker.remove();
                return true;
            }
            return false;
        }

        public void clear() {
            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
        }

        public java.util.Collection<Marker> getMarkers() {
            return Collections.unmodifiableCollection(markers);
        }

        public void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener listener) {
            this.listener = listener;
        }
    }
}
