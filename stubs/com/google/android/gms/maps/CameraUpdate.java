// Stand-in for Google Maps CameraUpdate: a move of the camera, made by CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    // zoom: NaN keeps the current zoom; bounds: when not null, the camera fits them
    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    // Where the camera goes from the current position, in a view of the given size (0 when not laid out).
    CameraPosition applyTo(CameraPosition current, int width, int height, float density) {
        if (bounds != null) {
            LatLng center = bounds.getCenter();
            float newZoom = current.zoom;
            // Size 0 keeps the zoom; Google Maps throws IllegalStateException for bounds updates
            // then.
            if (width > 0 && height > 0) {
                newZoom = Projection.fitZoom(bounds, width, height, padding, density);
            }
            return new CameraPosition(center, newZoom, current.tilt, current.bearing);
        }
        return new CameraPosition(target, Float.isNaN(zoom) ? current.zoom : zoom, current.tilt, current.bearing);
    }
}
