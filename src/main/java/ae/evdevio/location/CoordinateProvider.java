/*
 * Supplies a collection of Coordinate objects or any of its subtypes.
 */
package ae.evdevio.location;

import java.util.Collection;


public interface CoordinateProvider {

    Collection<? extends Coordinate> getCoordinates();
}
