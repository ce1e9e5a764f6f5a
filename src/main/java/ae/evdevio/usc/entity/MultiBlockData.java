package ae.evdevio.usc.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Block data holding a list of items (buyers, owners, mortgage parties), each shown as its own block.
 */
public abstract class MultiBlockData<X extends BaseBlockData> extends BaseBlockData {

    private final List<X> items = new ArrayList<>();

    public List<X> getItems() {
        return items;
    }

    public void addItem(X item) {
        getItems().add(item);
    }

    @Override
    public String getTrackingName() {
        return getClass().getSimpleName();
    }
}
