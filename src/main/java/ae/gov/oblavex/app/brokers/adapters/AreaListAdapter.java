/*
 * Lists area names in a RecyclerView, one row per AreaLookup, and highlights at most one row. The
 * chosen index lives in the adapter and is applied on each bind through the row's selected state.
 */
package ae.gov.oblavex.app.brokers.adapters;

import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.AreaLookup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public final class AreaListAdapter extends RecyclerView.Adapter {
    private Context context;
    public List<AreaLookup> areas;
    /**
     * Index of the highlighted row; -1 matches no position, so nothing is highlighted until
     * selectItem runs.
     */
    public int selectedPosition = -1;

    public AreaListAdapter(Context context, List<AreaLookup> areas) {
        this.context = context;
        this.areas = areas;
    }

    @Override
    public final int getItemCount() {
        if (this.areas != null) {
            return this.areas.size();
        }
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.list_item_area, parent, false);
        return new AreaViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AreaViewHolder holder = (AreaViewHolder) viewHolder;
        holder.nameView.setText(this.areas.get(position).getName());
        // Sets selected to false on non-matching rows too, which clears a highlight left on a
        // recycled holder.
        holder.nameView.setSelected(position == this.selectedPosition);
    }

    /** Marks the area at the position as the selected one. */
    public final void selectItem(int position) {
        this.selectedPosition = position;
        // Rebinds all rows so the old one loses its highlight too: selecting 5 after 2 redraws row
        // 2 unselected.
        notifyDataSetChanged();
    }

    final class AreaViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        AreaViewHolder(View v) {
            super(v);
            this.nameView = (TextView) v.findViewById(R.id.list_item_area);
        }
    }
}
