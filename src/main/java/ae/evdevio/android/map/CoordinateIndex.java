/*
 * Holds model items sharing one map position, each with its own stored coordinate.
 */
package ae.evdevio.android.map;

import ae.evdevio.location.Coordinate;

import java.util.List;

public interface CoordinateIndex<T> extends LatLngProvider {
    Coordinate getCoordinate(T model);
    void putCoordinate(T model, Coordinate coordinate);
    List<T> getItems();
}
