/*
 * Checks that groupByLocation makes one group per distinct coordinate, and that an item with
 * several coordinates joins several groups. Each Office returns its fixed coordinates through
 * CoordinateProvider, and the test flattens each group to "lat,lng=[items]" text before comparing.
 * The office placed at latitude 0, with a null coordinate, appears in no group.
 */
package ae.evdevio.android.map;

import static org.junit.Assert.assertEquals;

import ae.evdevio.location.Coordinate;
import ae.evdevio.location.CoordinateProvider;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class LocationGroupTest {

    static class Office implements CoordinateProvider {
        final String name;
        final List<Coordinate> coordinates;

        Office(String name, Coordinate... coordinates) {
            this.name = name;
            this.coordinates = Arrays.asList(coordinates);
        }

        @Override
        public Collection<? extends Coordinate> getCoordinates() {
            return coordinates;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    @Test
    public void itemsAtTheSameCoordinateShareOneGroup() {
        Office a = new Office("a", new Coordinate(25.2, 55.3));
        Office b = new Office("b", new Coordinate(25.2, 55.3), new Coordinate(25.1, 55.1));
        // One point at latitude 0 and one null entry: the expected result has no group for either
        // of them.
        Office nowhere = new Office("nowhere", new Coordinate(0, 55.3), null);

        // The constructor reference is the factory that the grouping calls to create each group.
        LocationGroup.CoordinateFactory<LocationGroup<Office>, Office> factory = LocationGroup::new;
        Collection<LocationGroup<Office>> groups = LocationGroup.groupByLocation(Arrays.asList(a, b, nowhere), factory);

        List<String> found = new ArrayList<>();
        for (LocationGroup<Office> group : groups) {
            found.add(group.getLatLng().latitude + "," + group.getLatLng().longitude + "=" + group.getItems());
        }
        // b's second point forms a group of its own, and the shared point 25.2,55.3 holds a and b
        // in input order.
        assertEquals(List.of("25.1,55.1=[b]", "25.2,55.3=[a, b]"), found);
    }
}
