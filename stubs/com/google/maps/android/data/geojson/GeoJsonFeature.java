// Stand-in for maps-utils GeoJsonFeature: a feature's properties and geometry.
package com.google.maps.android.data.geojson;

import com.google.maps.android.data.Geometry;

import java.util.Map;

public class GeoJsonFeature {

    private final Map<String, String> properties;
    private final Geometry geometry;

    public GeoJsonFeature(Geometry geometry, Map<String, String> properties) {
        this.geometry = geometry;
        this.properties = properties;
    }

    public String getProperty(String property) {
        return properties.get(property);
    }

    public Geometry getGeometry() {
        return geometry;
    }
}
