// Stand-in for maps-utils GeoJsonLayer: reads the features of a GeoJSON document (a feature collection or
// one feature) with their properties and their Polygon or MultiPolygon geometry; other geometries are kept
// as none. It draws nothing on the map it is given.
package com.google.maps.android.data.geojson;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.data.Geometry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GeoJsonLayer {

    private final GoogleMap map;
    private final List<GeoJsonFeature> features = new ArrayList<>();

    public GeoJsonLayer(GoogleMap map, JSONObject geoJsonFile) {
        this.map = map;
        // A document with no features array is read as one feature, so a bare geometry object
        // gives a feature with no properties and no geometry; maps-utils instead wraps such a
        // geometry in a feature of its own.
        JSONArray all = geoJsonFile.optJSONArray("features");
        if (all == null) {
            features.add(parseFeature(geoJsonFile));
        } else {
            for (int i = 0; i < all.length(); i++) {
                features.add(parseFeature(all.optJSONObject(i)));
            }
        }
    }

    public GeoJsonLayer(GoogleMap map, int resourceId, Context context) throws IOException, JSONException {
        this(map, new JSONObject(read(context.getResources().openRawResource(resourceId))));
    }

    public Iterable<GeoJsonFeature> getFeatures() {
        return features;
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private static GeoJsonFeature parseFeature(JSONObject feature) {
        Map<String, String> properties = new HashMap<>();
        JSONObject props = feature.optJSONObject("properties");
        if (props != null) {
            for (Iterator<String> keys = props.keys(); keys.hasNext(); ) {
                String key = keys.next();
                properties.put(key, props.isNull(key) ? null : props.optString(key));
            }
        }
        return new GeoJsonFeature(parseGeometry(feature.optJSONObject("geometry")), properties);
    }

    private static Geometry parseGeometry(JSONObject geometry) {
        if (geometry == null) {
            return null;
        }
        JSONArray coordinates = geometry.optJSONArray("coordinates");
        String type = geometry.optString("type");
        if ("Polygon".equals(type)) {
            return parsePolygon(coordinates);
        }
        if ("MultiPolygon".equals(type)) {
            List<GeoJsonPolygon> polygons = new ArrayList<>();
            for (int i = 0; i < coordinates.length(); i++) {
                polygons.add(parsePolygon(coordinates.optJSONArray(i)));
            }
            return new GeoJsonMultiPolygon(polygons);
        }
        return null;
    }

    // GeoJSON positions are [longitude, latitude]
    private static GeoJsonPolygon parsePolygon(JSONArray rings) {
        List<List<LatLng>> coordinates = new ArrayList<>();
        for (int r = 0; r < rings.length(); r++) {
            JSONArray ring = rings.optJSONArray(r);
            List<LatLng> points = new ArrayList<>();
            for (int p = 0; p < ring.length(); p++) {
                JSONArray position = ring.optJSONArray(p);
                points.add(new LatLng(position.optDouble(1), position.optDouble(0)));
            }
            coordinates.add(points);
        }
        return new GeoJsonPolygon(coordinates);
    }
}
