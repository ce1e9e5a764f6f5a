// Stand-in for maps-utils GeoJsonMultiPolygon: the polygons of a multi-polygon geometry.
package com.google.maps.android.data.geojson;

import com.google.maps.android.data.Geometry;

import java.util.List;

public class GeoJsonMultiPolygon implements Geometry {

    private final List<GeoJsonPolygon> polygons;

    public GeoJsonMultiPolygon(List<GeoJsonPolygon> polygons) {
        this.polygons = polygons;
    }

    public List<GeoJsonPolygon> getPolygons() {
        return polygons;
    }
}
