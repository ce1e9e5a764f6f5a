// Stand-in for Google Maps Projection: places points on the screen for the camera position
// and view size it was made with (Web Mercator, as the map draws them).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {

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
        double size = WebMercator.worldSize(camera.zoom, density);
        double dx = WebMercator.x(location.longitude) - WebMercator.x(camera.target.longitude);
        if (dx > 0.5) {
            dx -= 1.0;
        } else if (dx < -0.5) {
            dx += 1.0;
        }
        double dy = WebMercator.y(location.latitude) - WebMercator.y(camera.target.latitude);
        return new Point((int) Math.round(width / 2.0 + dx * size), (int) Math.round(height / 2.0 + dy * size));
    }
}
