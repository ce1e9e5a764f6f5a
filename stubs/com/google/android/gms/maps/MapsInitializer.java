// Stand-in for Google Maps MapsInitializer: the map stand-in needs no services, so it is always ready.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    // ConnectionResult.SUCCESS
    public static final int SUCCESS = 0;

    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return SUCCESS;
    }
}
