/*
 * Exposes a single map position as a Google Maps LatLng.
 */
package ae.evdevio.android.map;

import com.google.android.gms.maps.model.LatLng;

public interface LatLngProvider {
    LatLng getLatLng();
}
