/*
 * Abstract base for expandable list items that give a title and description per language, an image
 * URL and an expanded flag; getChilds and getCoordinates return null unless a subclass overrides
 * them.
 */
package ae.gov.oblavex.app.developers.lib.entity;

import ae.evdevio.callback.Callback;
import ae.evdevio.location.Coordinate;
import ae.evdevio.location.CoordinateProvider;

import java.util.Collection;
import java.util.List;

public abstract class DataItem extends BaseEntity
            implements Callback, CoordinateProvider {

    private boolean expanded;

    public abstract String getDesc(boolean isArabic);

    /**
     * @return the image url of current item
     */
    public abstract String getImage();

    public int getChildSize() {
        // A null child list counts as zero, so items that keep the default getChilds report 0.
        return getChilds() != null ? getChilds().size() : 0;
    }

    public abstract String getTitle(boolean isArabic);

    public <E extends DataItem> List<E> getChilds() {
        return null;
    }

    @Override
    public Collection<? extends Coordinate> getCoordinates() {
        return null;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

}
