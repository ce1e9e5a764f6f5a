/*
 * Orders AreaLookup objects by their names using the name's own compareTo; arguments of any other
 * type throw ClassCastException at the cast.
 */
package ae.gov.oblavex.app.brokers;

import ae.gov.oblavex.app.brokers.entity.AreaLookup;

import java.util.Comparator;

public final class AreaNameComparator implements Comparator {
    final App app;

    public AreaNameComparator(App app) {
        this.app = app;
    }

    @Override
    public final int compare(Object object, Object object2) {
        AreaLookup area = (AreaLookup) object;
        AreaLookup area2 = (AreaLookup) object2;
        return area.getName().compareTo(area2.getName());
    }
}
