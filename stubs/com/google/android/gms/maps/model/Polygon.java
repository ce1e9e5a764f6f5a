// Stand-in for Google Maps Polygon: an area drawn on a map, until it is removed.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polygon {

    private final String id;
    private final List<LatLng> points;
    private final List<Polygon> owner;
    private boolean clickable;

    // owner: the map's list of polygons, which this polygon leaves when removed
    public Polygon(String id, List<LatLng> points, List<Polygon> owner) {
        this.id = id;
        this.points = Collections.unmodifiableList(new ArrayList<>(points));
        this.owner = owner;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void remove() {
        synchronized (owner) {
            owner.remove(this);
        }
    }
}
