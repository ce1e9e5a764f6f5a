/*
 * Project details screen with one fragment slot, data_cc, which starts with a ProjectInfoFragment
 * for the project passed under the PROJECT extra. Selections in that fragment swap the slot for a
 * map, an inspection media view or a project media list, each under its own tag and with
 * detailsFragment passed along. Photo picks open MediaGalleryActivity, and video picks go to
 * VideoActivity.
 */
package ae.gov.oblavex.app.developers.lib.activities;

import ae.evdevio.android.framework.contact.BaseFragment.TitleProvider;
import ae.evdevio.android.framework.widget.BaseWidget;
import ae.evdevio.dto.ValueHolder;
import ae.gov.oblavex.app.developers.lib.AppResources;
import ae.gov.oblavex.app.developers.lib.entity.InspectionHolder;
import ae.gov.oblavex.app.developers.lib.entity.Media;
import ae.gov.oblavex.app.developers.lib.entity.Project;
import ae.gov.oblavex.app.developers.lib.fragments.map.LandsMapFragment;
import ae.gov.oblavex.app.developers.lib.fragments.media.InspectionMediaFragment;
import ae.gov.oblavex.app.developers.lib.fragments.media.MediaGalleryFragment;
import ae.gov.oblavex.app.developers.lib.fragments.media.MediaImageFragment;
import ae.gov.oblavex.app.developers.lib.fragments.media.ProjectMediaFragment;
import ae.gov.oblavex.app.developers.lib.fragments.project.ProjectInfoFragment;
import ae.gov.oblavex.app.developers.lib.widget.ImageGallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.List;

public class ProjectDetailsActivity extends BaseDrawerActivity implements ProjectInfoFragment.ProjectInfoListener,
                                MediaGalleryFragment.MediaGalleryListener, MediaImageFragment.MediaClickListener,
                                ProjectMediaFragment.PhotoSelectionListener, ImageGallery.GalleryImageFragment.GalleryImageListener
{
    private ProjectInfoFragment detailsFragment;

    public final boolean isHomeEnabled()
    {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Project project = (Project)getIntent().getSerializableExtra("PROJECT");
        // On recreation the fragment already exists, so it is not added again, and
        // onAttachFragment restores the reference.
        if(savedInstanceState == null) {
            this.detailsFragment = ProjectInfoFragment.newInstance(project);
            addFragment(AppResources.ViewIds.data_cc, this.detailsFragment);
        }
    }

    @Override
    public void onAttachFragment(android.app.Fragment fragment)
    {
        super.onAttachFragment(fragment);
        // Keeps detailsFragment pointing at the attached info fragment, which matters when
        // onCreate skipped creating one.
        if(fragment instanceof ProjectInfoFragment)
            this.detailsFragment = (ProjectInfoFragment)fragment;
    }

    @Override
    public final BaseWidget createWidget(Context context)
    {
        return super.createWidget(context);
    }

    @Override
    public final int getLayoutResId()
    {
        return AppResources.LayoutIds.activity_project_details;
    }

    @Override
    public final void onImageClicked(Media media, ImageGallery.GalleryImageFragment fragment)
    {
        // Gallery image taps go through the info fragment's listener with the project's full media
        // list and the tapped item's position. That position is -1 when the media is not in the
        // list.
        ProjectInfoFragment detailsFragment = this.detailsFragment;
        if(detailsFragment.listener != null)
            detailsFragment.listener.onMediaSelected(detailsFragment.project.getProjectMedia(),
                    detailsFragment.project.getProjectMedia().indexOf(media));
    }

    @Override
    public final void onMediaClicked(Media media, Fragment fragment)
    {
        if(media.getMediaTye() == Media.MediaType.VIDEO)
        {
            Intent intent = new Intent(this, VideoActivity.class);
            intent.putExtra(VideoActivity.EXTRA_URL, media);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public final void onProjectSelected(Project project)
    {
        LandsMapFragment map = LandsMapFragment.newInstance(project);
        replaceFragment(AppResources.ViewIds.data_cc, map, true, "mapf", this.detailsFragment);
    }

    @Override
    public final void onInspectionSelected(InspectionHolder inspection)
    {
        InspectionMediaFragment media = InspectionMediaFragment.newInstance(inspection);
        replaceFragment(AppResources.ViewIds.data_cc, media, true, "inspection", this.detailsFragment);
    }

    @Override
    public final void onMediaSelected(List<Media> medias, int index)
    {
        // The index is not used; the media fragment receives only the list.
        ProjectMediaFragment fragment = ProjectMediaFragment.newInstance(medias);
        replaceFragment(AppResources.ViewIds.data_cc, fragment, true, "media", this.detailsFragment);
    }

    @Override
    public final void onPhotoSelected(List<Media> medias, int index, View view, Fragment fragment)
    {
        // Videos skip the gallery and go through onMediaClicked instead.
        Media media = medias.get(index);
        if(media.getMediaTye() == Media.MediaType.VIDEO) {
            onMediaClicked(media, fragment);
            return;
        }

        Intent intent = new Intent(this, MediaGalleryActivity.class);
        // The list is wrapped in ValueHolder so it travels as one serializable extra;
        // MediaGalleryActivity reads these exact keys.
        intent.putExtra("medias", new ValueHolder(medias));
        intent.putExtra("seleced", index);
        // The calling fragment must implement TitleProvider, otherwise this cast throws
        // ClassCastException.
        intent.putExtra("titel", ((TitleProvider)fragment).getTitle2());
        startActivity(intent);
    }
}
