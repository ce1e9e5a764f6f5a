/*
 * Shows the investor's property list in a drawer-enabled screen with back mode and a map action
 * icon; openHome is overridden so the home action opens the project map.
 */
package ae.gov.oblavex.app.developers.lib.activities.investor;

import ae.gov.oblavex.app.developers.lib.R;
import ae.gov.oblavex.app.developers.lib.activities.BaseDrawerActivity;
import ae.gov.oblavex.app.developers.lib.activities.ProjectMapActivity;

import android.os.Bundle;

public class PropertyListActivity extends BaseDrawerActivity {

    /*
    open activity for project on map
     */
    @Override
    public final void openHome() {
        // Each call starts a new ProjectMapActivity and leaves this screen open beneath it.
        openActivity(ProjectMapActivity.class);
    }

    public final boolean isDrawerEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionIconWithBack(R.drawable.ic_action_map);
        getSupportFragmentManager().findFragmentByTag("fragment");
    }

    @Override
    public final boolean isBackMode() {
        return true;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_property_list;
    }
}
