// Stand-in for Google Maps Projection: places points on the screen for the camera position
// and view size it was made with (Web Mercator, as the map draws them).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class Projection {

    static final float TILE_DP = 256.0f;

    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final float density;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    public Point toScreenLocation(LatLng location) {
        double size = worldSize(camera.zoom, density);
        double dx = x(location.longitude) - x(camera.target.longitude);
        if (dx > 0.5) {
            dx -= 1.0;
        } else if (dx < -0.5) {
            dx += 1.0;
        }
        double dy = y(location.latitude) - y(camera.target.latitude);
        return new Point((int) Math.round(width / 2.0 + dx * size), (int) Math.round(height / 2.0 + dy * size));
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
