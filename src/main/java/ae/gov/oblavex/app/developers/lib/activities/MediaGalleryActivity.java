/*
 * Full-screen gallery for a list of media. onCreate reads the list, start index and title from the
 * launching intent into the main_fragment MediaGalleryFragment, and video clicks open
 * VideoActivity.
 */
package ae.gov.oblavex.app.developers.lib.activities;

import ae.evdevio.dto.ValueHolder;
import ae.gov.oblavex.app.developers.lib.AppResources;
import ae.gov.oblavex.app.developers.lib.entity.Media;
import ae.gov.oblavex.app.developers.lib.fragments.media.MediaGalleryFragment;
import ae.gov.oblavex.app.developers.lib.fragments.media.MediaImageFragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;

public class MediaGalleryActivity extends BaseDrawerActivity implements MediaImageFragment.MediaClickListener
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Requested before super.onCreate, because window features must be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Hiding the navigation and status bars needs API 16; the translucent navigation below
        // needs API 19.
        if(Build.VERSION.SDK_INT >= 16) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        if(Build.VERSION.SDK_INT >= 19)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        MediaGalleryFragment fragment = (MediaGalleryFragment) findFragment("main_fragment");
        // The keys medias, seleced and titel match what ProjectDetailsActivity.onPhotoSelected
        // writes and must stay in step. A missing medias extra throws NullPointerException here.
        fragment.mediaList = (List)((ValueHolder)getIntent().getSerializableExtra("medias")).value;
        fragment.selectedIndex = getIntent().getIntExtra("seleced", 0);
        setTitle(getIntent().getStringExtra("titel"));
    }

    @Override
    public final int getLayoutResId()
    {
        return AppResources.LayoutIds.activity_media;
    }

    @Override
    public final void onMediaClicked(Media media, Fragment fragment)
    {
        // Only videos are handled, and they open without a transition animation; other media
        // clicks do nothing.
        if(media.getMediaTye() == Media.MediaType.VIDEO)
        {
            Intent intent = new Intent(this, VideoActivity.class);
            intent.putExtra(VideoActivity.EXTRA_URL, media);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }
}
