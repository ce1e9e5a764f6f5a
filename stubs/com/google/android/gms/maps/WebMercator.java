// Part of the Google Maps stand-in (no public class of the library): the Web Mercator
// arithmetic that places points on the screen and fits bounds into the view.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

final class WebMercator {

    static final float TILE_DP = 256.0f;

    private WebMercator() {
    }

    // x of a longitude on a world 1.0 wide
    static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    // y of a latitude on a world 1.0 high, 0 at the top
    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI);
    }

    static double worldSize(float zoom, float density) {
        return TILE_DP * density * Math.pow(2.0, zoom);
    }

    // the zoom at which the bounds fill the view less its padding
    static float fitZoom(LatLngBounds bounds, int width, int height, int padding, float density) {
        double dx = x(bounds.northeast.longitude) - x(bounds.southwest.longitude);
        if (dx < 0) {
            dx += 1.0;
        }
        double dy = y(bounds.southwest.latitude) - y(bounds.northeast.latitude);
        double availableWidth = Math.max(1, width - 2 * padding);
        double availableHeight = Math.max(1, height - 2 * padding);
        double zoomX = dx <= 0 ? Double.MAX_VALUE : log2(availableWidth / (dx * TILE_DP * density));
        double zoomY = dy <= 0 ? Double.MAX_VALUE : log2(availableHeight / (dy * TILE_DP * density));
        return (float) Math.min(zoomX, zoomY);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2.0);
    }
}
