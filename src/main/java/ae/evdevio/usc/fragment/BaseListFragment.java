/*
 * Adds a reset to the framework list fragment: it empties the current item list, if there is one,
 * and then reloads data.
 */
package ae.evdevio.usc.fragment;

import ae.evdevio.callback.Callback;

import java.util.List;

public abstract class BaseListFragment<X extends Callback> extends ae.evdevio.android.framework.contact.BaseListFragment<X> {

    /**
     * The list is cleared before loading, so old items do not mix with reloaded ones.
     */
    public final void clearAndReset() {
        List<X> items = getItems();
        if (items != null) items.clear();
        loadData();
    }

}
