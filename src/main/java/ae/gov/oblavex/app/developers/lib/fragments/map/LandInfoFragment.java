/*
 * Fills the map info panel for a single Land held in the inherited data field, showing the area
 * name in one of two languages and the plot number in the land-info layout.
 */
package ae.gov.oblavex.app.developers.lib.fragments.map;

import ae.evdevio.android.map.fragments.LocationInfoFragment;
import ae.evdevio.java.utils.TextUtils2;
import ae.gov.oblavex.app.developers.lib.AppResources;
import ae.gov.oblavex.app.developers.lib.entity.Land;

import android.os.Bundle;
import android.view.View;

public final class LandInfoFragment extends LocationInfoFragment<Land> {

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // When isHostReady() is true the Arabic area name is shown; otherwise the English one is
        // shown.
        setText2(AppResources.ViewIds.txt_area, isHostReady()? data.getAreaNameAr():data.getAreaNameEn());
        String num = data.getLandDmNumber();
        if (!TextUtils2.isBlank(data.getLandSubDm(), false)) {
            // A non-blank sub number is appended, so "345" and "2" show as "345 - 2".
            num += " - " + data.getLandSubDm();
        }
        setText2(AppResources.ViewIds.txt_num, num);
    }

    @Override
    public final int getLayoutResId() {
        return AppResources.LayoutIds.fragment_project_map_land_info;
    }
}
