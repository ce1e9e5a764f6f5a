/*
 * Generic lookup item with an id, a localized name and a parent id, which can be turned into
 * MapData lists keyed by id and sorted by name.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.android.framework.entity.MapData;

import java.util.ArrayList;
import java.util.List;

public class ULookup extends BaseEntity implements Comparable<ULookup> {
    public long Identity;
    public LocaleValue Name;
    public long ParentId;
    private Object Value;

    private MapData asMapData() {
        return new MapData(getId() + "", getName(), this);
    }

    /**
     * A null list gives an empty result; each entry's key is the id as a decimal string.
     */
    public static List<MapData> asMapData(List<? extends ULookup> lookups) {
        List<MapData> data = new ArrayList<>();
        if (lookups != null) {
            for (ULookup lookup : lookups) {
                data.add(lookup.asMapData());
            }
        }
        return data;
    }


    public long getId() {
        return Identity;
    }

    @Override
    public int compareTo(ULookup u) {

        // Names are upper-cased and trimmed, and a missing one counts as "", so " abc" against
        // "ABD" compares "ABC" with "ABD" and gives a negative result.
        String myName = getName() == null ? "" : getName().toUpperCase().trim();
        String otherName = u.getName() == null ? "" : u.getName().toUpperCase().trim();
        return myName.compareTo(otherName);

    }

    public String getName() {
        // Returns "" when Name is absent.
        return Name != null ? Name.getValue() : "";
    }
}
