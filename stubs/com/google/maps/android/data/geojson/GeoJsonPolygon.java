// Stand-in for maps-utils GeoJsonPolygon: a polygon's rings of coordinates, the outer ring first.
package com.google.maps.android.data.geojson;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.data.Geometry;

import java.util.List;

public class GeoJsonPolygon implements Geometry {

    private final List<List<LatLng>> coordinates;

    public GeoJsonPolygon(List<List<LatLng>> coordinates) {
        this.coordinates = coordinates;
    }

    public List<List<LatLng>> getCoordinates() {
        return coordinates;
    }
}
