/*
 * Shows a mixed list of data items, drawing Project entries as project cards and every other item
 * as a developer card. The fragment never loads or pages data itself. The whole list is swapped in
 * from outside through setItems, which rebinds the adapter.
 */
package ae.gov.oblavex.app.developers.lib.fragments.list;

import ae.evdevio.android.framework.holder.BaseViewHolder;
import ae.gov.oblavex.app.developers.lib.entity.DataItem;
import ae.gov.oblavex.app.developers.lib.entity.Project;
import ae.gov.oblavex.app.developers.lib.widget.DeveloperCard;
import ae.gov.oblavex.app.developers.lib.widget.ProjectCard;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class DataListFragment extends BaseAppListFragment<DataItem> {

    /**
     * Starts empty so the adapter can ask for a size before any setItems call; setItems replaces
     * this reference rather than copying the list.
     */
    private List<DataItem> items;

    public DataListFragment() {
        super();

        this.items = new ArrayList<>();
    }

    @Override
    public final ListItemView<DataItem> createItemView(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public final List<DataItem> getItems() {
        return this.items;
    }

    @Override
    public final BaseViewHolder<? extends ListItemView<DataItem>> createItemHolder(ViewGroup parent, int viewType) {
        // View type 0 is what getItemViewType returns for a Project, so any other value, including
        // 1, gets a developer card.
        if(viewType == 0) {
            return new ProjectCard.ProjectCardHolder(new ProjectCard(getContext()));
        } else {
            return new DeveloperCard.DeveloperCardHolder(new DeveloperCard(getContext()));
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // List.get throws IndexOutOfBoundsException if position lies outside the current list.
        if(this.items.get(position) instanceof Project) {
            return 0;
        }
        return 1;
    }

    @Override
    public final boolean hasLoadMore() {
        return false;
    }

    @Override
    public final void loadData() {

    }

    public void setItems(List<DataItem> items) {
        this.items = items;
        // Relies on the inherited adapter already existing, and redraws every row because no
        // per-item change is tracked.
        this.adapter.notifyDataSetChanged();
    }
}
