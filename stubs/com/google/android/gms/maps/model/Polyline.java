// Stand-in for Google Maps Polyline: a line on a map, until it is removed.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polyline {

    private final String id;
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final List<Polyline> owner;

    // owner: the map's list of lines, which this line leaves when removed
    public Polyline(String id, PolylineOptions options, List<Polyline> owner) {
        this.id = id;
        this.points = Collections.unmodifiableList(new ArrayList<>(options.getPoints()));
        this.width = options.getWidth();
        this.color = options.getColor();
        this.owner = owner;
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        synchronized (owner) {
            owner.remove(this);
        }
    }
}
