/*
 * Specializes ProjectInfoPanel for project lands, with Land as the data and
 * LandsMapFragment.LandMarker as the marker type. Its only own step is choosing the fragment that
 * shows a Land.
 */
package ae.gov.oblavex.app.developers.lib.widget;

import ae.evdevio.android.map.fragments.LocationInfoFragment;
import ae.gov.oblavex.app.developers.lib.entity.Land;
import ae.gov.oblavex.app.developers.lib.fragments.map.LandInfoFragment;
import ae.gov.oblavex.app.developers.lib.fragments.map.LandsMapFragment;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The project lands map's info panel: pages through the lands at the picked marker.
 */
public class LandInfoPanel extends ProjectInfoPanel<Land, LandsMapFragment.LandMarker> {

    public LandInfoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns a new LandInfoFragment on each call, so every page gets its own instance.
     */
    @Override
    protected LocationInfoFragment<Land> createFragment(Land data) {
        return new LandInfoFragment();
    }
}
