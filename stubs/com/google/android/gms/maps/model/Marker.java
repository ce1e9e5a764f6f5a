// Stand-in for Google Maps Marker: a marker on a map, until it is removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final String id;
    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private final List<Marker> owner;

    // owner: the map's list of markers, which this marker leaves when removed
    public Marker(String id, MarkerOptions options, List<Marker> owner) {
        this.id = id;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
        this.owner = owner;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        synchronized (owner) {
            owner.remove(this);
        }
    }

    @Override
    public String toString() {
        return "Marker{" + id + " at " + position + "}";
    }
}
