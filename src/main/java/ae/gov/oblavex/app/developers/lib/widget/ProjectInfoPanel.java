/*
 * Pages through data items of type X on a map, one ProjectInfoFragment per page; PagedPanel does
 * the paging, and this class gives only the fragment for each page and the panel's layout.
 */
package ae.gov.oblavex.app.developers.lib.widget;

import ae.evdevio.android.map.CoordinateIndex;
import ae.evdevio.android.map.panel.PagedPanel;
import ae.evdevio.android.map.fragments.LocationInfoFragment;
import ae.gov.oblavex.app.developers.lib.R;
import ae.gov.oblavex.app.developers.lib.fragments.map.ProjectInfoFragment;

import android.content.Context;
import android.util.AttributeSet;

import java.io.Serializable;

/**
 * A map's info panel: pages through the projects at the picked marker (LandInfoPanel: a project's lands).
 */
public class ProjectInfoPanel<X extends Serializable, T extends CoordinateIndex<X>> extends PagedPanel<X, T> {

    public ProjectInfoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected LocationInfoFragment<X> createFragment(X data) {
        // Every page gets a new ProjectInfoFragment whatever the data; the cast is unchecked
        // because X is erased at run time.
        return (LocationInfoFragment<X>) new ProjectInfoFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_info_panel;
    }
}
