package ae.evdevio.android.map;

import com.google.android.gms.maps.model.f;

public interface MarkerRenderer<T extends LatLngProvider> {
    f setHostData(T modelItem);
    float getScale();
}
