/*
 * Turns a positioned model item into Google Maps marker options with a scale.
 */
package ae.evdevio.android.map;

import com.google.android.gms.maps.model.MarkerOptions;

public interface MarkerRenderer<T extends LatLngProvider> {
    MarkerOptions setHostData(T modelItem);
    float getScale();
}
