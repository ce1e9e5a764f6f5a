/*
 * Shows the photos of one inspection in the project media grid, reusing the parent's grid,
 * thumbnails and tap handling. The holder is stored whole as the data argument, and getPhotos is
 * overridden to read the inspection's photo list from it instead of from a ValueHolder.
 */
package ae.gov.oblavex.app.developers.lib.fragments.media;

import ae.gov.oblavex.app.developers.lib.AppResources;
import ae.gov.oblavex.app.developers.lib.entity.InspectionHolder;
import ae.gov.oblavex.app.developers.lib.entity.Media;

import java.io.Serializable;
import java.util.List;

public final class InspectionMediaFragment extends ProjectMediaFragment {

    public static InspectionMediaFragment newInstance(InspectionHolder holder) {
        InspectionMediaFragment inspectionMediaFragment = new InspectionMediaFragment();
        inspectionMediaFragment.putDataArgs((Serializable) holder);
        return inspectionMediaFragment;
    }

    @Override
    public CharSequence getTitle2() {
        return getString(AppResources.StringIds.inspection);
    }

    @Override
    protected List<Media> getPhotos() {
        InspectionHolder holder = getDataArg();
        List<Media> mediaList = holder.inspection.getPhotos();
        return mediaList;
    }
}
