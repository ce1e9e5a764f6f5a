/*
 * Groups model items that share an exact latitude and longitude so that each position yields one
 * map entry. groupByLocation builds groups through a caller factory: the first coordinate at a
 * position creates the group, and later ones join it by putCoordinate. A group's map position
 * comes from the coordinate passed at construction, while each item keeps its own coordinate in a
 * map. copy rebuilds a group of the same runtime class by reflection, and clone delegates to it.
 */
package ae.evdevio.android.map;

import ae.evdevio.location.Coordinate;
import ae.evdevio.location.CoordinateProvider;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LocationGroup<T> implements CoordinateIndex<T>, Cloneable {

    /**
     * Built lazily from coordinate on first getLatLng call and not copied by copy.
     */
    private LatLng cachedLatLng;

    public interface CoordinateFactory<E extends CoordinateIndex<X>, X> {
        public E create (X modelItem, Coordinate coordinate);
    }

    private final List<T> items = new ArrayList<>();
    private final Map<T, Coordinate> coordinates = new HashMap<>();
    /**
     * Position of the whole group; stays the construction coordinate even when later items join.
     */
    private Coordinate coordinate;

    /**
     * Leaves coordinate null, so getLatLng fails until copy or a subclass sets it.
     */
    protected LocationGroup () {
    }

    public LocationGroup(T model, Coordinate coordinate) {
        items.add(model);
        coordinates.put(model, coordinate);
        this.coordinate = coordinate;
    }

    /**
     * A model with several coordinates can join several groups; a null modelList gives an empty
     * collection.
     */
    public static <E extends CoordinateIndex<X>, X extends CoordinateProvider> Collection<E> groupByLocation(List<X> modelList, CoordinateFactory<E, X>factory) {
        Map<String, E> map = new TreeMap<>();
        if (modelList != null ) {
            for (X modelItem : modelList) {
                for (Coordinate coordinate : modelItem.getCoordinates()) {
                    // Null coordinates and those with a zero latitude or longitude are skipped, so
                    // nothing sitting on either axis is grouped.
                    if (coordinate == null || coordinate.getLongitude() == 0 || coordinate.getLatitude() == 0) {
                        continue;
                    }
                    // Exact string match: 25.2 and 55.3 give key "25.2:55.3", so positions
                    // differing in any digit form separate groups.
                    String key = coordinate.getLatitude() + ":" + coordinate.getLongitude();
                    if (map.containsKey(key)) {
                        map.get(key).putCoordinate(modelItem, coordinate);
                    } else {
                        map.put(key, factory.create(modelItem, coordinate));
                    }
                }
            }
        }
        // The groups come back in the TreeMap's string order of their keys, not in input order.
        return map.values();
    }

    @Override
    public final Coordinate getCoordinate(T model) {
        return coordinates.get(model);
    }

    @Override
    public final LatLng getLatLng() {
        if (cachedLatLng == null) {
            cachedLatLng = new LatLng(coordinate.getLatitude(), coordinate.getLongitude());
        }
        return cachedLatLng;
    }

    @Override
    public final void putCoordinate(T model, Coordinate coordinate) {
        // Adding the same model twice duplicates it in items but keeps only the latest coordinate.
        items.add(model);
        coordinates.put(model, coordinate);
    }

    @Override
    public final List<T> getItems() {
        // Returns the internal list itself, so caller changes alter the group.
        return items;
    }

    public LocationGroup<T> copy() throws CloneNotSupportedException {
        try {
            // Needs a no-argument constructor reachable by reflection; if instantiation fails, the
            // stack trace is printed and null is returned.
            LocationGroup clone = getClass().newInstance();
            clone.coordinate = coordinate;
            for (T item : items) {
                clone.items.add(item);
                clone.coordinates.put(item, coordinates.get(item));
            }
            return clone;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public int hashCode() {
        // Latitude 25.2 and longitude 55.3 give about 252000 + 553000, truncated to roughly
        // 805000.
        return (int) (getLatLng().latitude * 10000 + getLatLng().longitude * 10000);
    }
}
