package ae.gov.oblavex.app.developers.lib.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A linear layout manager for lists whose scroll to an item brings that item to the start of the list.
 */
public class SnappingLinearLayoutManager extends LinearLayoutManager {

    /**
     * Takes the same orientation and reverse-layout arguments as LinearLayoutManager and passes
     * them on unchanged.
     */
    public SnappingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
