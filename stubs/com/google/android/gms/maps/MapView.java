// Stand-in for Google Maps MapView: a FrameLayout holding a GoogleMap stand-in, which it hands
// to getMapAsync callers; saves and restores the camera position with its state.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class MapView extends FrameLayout {

    private static final String STATE_LAT = "com.google.android.gms.maps.MapView.lat";
    private static final String STATE_LNG = "com.google.android.gms.maps.MapView.lng";
    private static final String STATE_ZOOM = "com.google.android.gms.maps.MapView.zoom";

    private final GoogleMap map = new GoogleMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // The callback runs before getMapAsync returns, whereas the real view calls it later on
        // the main thread once the map is ready.
        callback.onMapReady(map);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ZOOM)) {
            LatLng target = new LatLng(savedInstanceState.getDouble(STATE_LAT), savedInstanceState.getDouble(STATE_LNG));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, savedInstanceState.getFloat(STATE_ZOOM)));
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition position = map.getCameraPosition();
        outState.putDouble(STATE_LAT, position.target.latitude);
        outState.putDouble(STATE_LNG, position.target.longitude);
        outState.putFloat(STATE_ZOOM, position.zoom);
    }
}
