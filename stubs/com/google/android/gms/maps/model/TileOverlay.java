// Stand-in for Google Maps TileOverlay: a tile overlay added to a map, with the provider it was given.
package com.google.android.gms.maps.model;

public final class TileOverlay {

    private final TileProvider tileProvider;

    public TileOverlay(TileOverlayOptions options) {
        this.tileProvider = options.getTileProvider();
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }
}
