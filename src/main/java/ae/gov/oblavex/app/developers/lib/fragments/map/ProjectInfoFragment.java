/*
 * Fills the map info panel for a single Project by reusing the ProjectCard widget. The account
 * lines are forced to a single line, the name gets a margin so it clears the close button, and the
 * navigation row is hidden. Only after these layout changes is the project bound with setData.
 */
package ae.gov.oblavex.app.developers.lib.fragments.map;

import ae.evdevio.android.map.fragments.LocationInfoFragment;
import ae.gov.oblavex.app.developers.lib.AppResources;
import ae.gov.oblavex.app.developers.lib.entity.Project;
import ae.gov.oblavex.app.developers.lib.widget.ProjectCard;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class ProjectInfoFragment extends LocationInfoFragment<Project> {



    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        ProjectCard view = findTypedView(AppResources.ViewIds.project_card);
        view.accountNumberView.setSingleLine(true);
        view.accountNameView.setSingleLine(true);
        ViewGroup.LayoutParams params2 = view.nameView.getLayoutParams();
        // The cast requires nameView to sit inside a LinearLayout; any other parent throws
        // ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) params2;
        // Leave room for the close button on the leading side
        if (view.isRtl()){
            // In right-to-left layouts the margin goes on the left, otherwise on the right, and
            // both are sized by close_btn_size.
            params.leftMargin = view.getResources().getDimensionPixelSize(AppResources.DimenIds.close_btn_size);

        } else {
            params.rightMargin = view.getResources().getDimensionPixelSize(AppResources.DimenIds.close_btn_size);
        }
        // Setting the params again makes the view request a new layout with the changed margin.
        view.nameView.setLayoutParams(params);
        view.findChildView(AppResources.ViewIds.nav_wrapper).setVisibility(View.GONE);
        // Called after the layout changes, so the data is drawn into the already adjusted card.
        view.setData(data);
    }
    @Override
    public final int getLayoutResId() {
        return AppResources.LayoutIds.fragment_project_map_info;

    }
}
