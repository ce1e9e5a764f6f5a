// Stand-in for maps-utils Geometry: the shape of a feature of a data layer.
package com.google.maps.android.data;

public interface Geometry {
}
