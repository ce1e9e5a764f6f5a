// Stand-in for Google Maps TileProvider: what gives a tile overlay its tiles (no tiles are drawn here).
package com.google.android.gms.maps.model;

public interface TileProvider {
}
