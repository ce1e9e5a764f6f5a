/*
 * Shows one media item as a large image and serves as a single page of the media gallery pager.
 * The item comes from the data argument in onViewCreated. Videos show a play overlay and load
 * their thumbnail, while images load their own URL. The fragment is itself the Picasso target: the
 * loading indicator is shown in onPrepareLoad and hidden on success or failure, and the loaded
 * bitmap is kept so onDestroyView can release it. Taps on the image go to the activity if it
 * implements MediaClickListener.
 */
package ae.gov.oblavex.app.developers.lib.fragments.media;

import ae.evdevio.android.framework.utils.ViewUtils;
import ae.gov.oblavex.app.developers.lib.AppResources;
import ae.gov.oblavex.app.developers.lib.entity.Media;
import ae.gov.oblavex.app.developers.lib.fragments.BaseDeveloperFragment;
import ae.gov.oblavex.app.developers.lib.ui.ImageUrlBuilder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.Serializable;

public final class MediaImageFragment extends BaseDeveloperFragment implements Target {
    private Media media;
    private Bitmap bitmap;
    private ImageView imageView;

    public MediaImageFragment() {
    }

    private MediaClickListener listener;

    public static MediaImageFragment newInstance(Media media) {
        MediaImageFragment newInstance = new MediaImageFragment();
        newInstance.putDataArgs((Serializable) media);
        return newInstance;
    }

    public interface MediaClickListener {
        void onMediaClicked(Media media, Fragment sender);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MediaClickListener) {
            listener = (MediaClickListener) activity;
        }

    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The load can finish after the fragment has left its activity; then the bitmap is dropped
        // instead of being set on a stale view.
        if (!isAdded()) return;
        imageView.setImageBitmap(bitmap);
        this.bitmap = bitmap;
        hideView(AppResources.ViewIds.loading);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        hideView(AppResources.ViewIds.loading);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        media = getDataArg();
        imageView = findTypedView(AppResources.ViewIds.image);
        ViewUtils.setOnClickListener(imageView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The sender is passed as null, not as this fragment.
                    listener.onMediaClicked(media, null);
                }
            }
        });

        if (media.getMediaTye() == Media.MediaType.VIDEO) {
            showView(AppResources.ViewIds.video_play);
        } else {
            hideView(AppResources.ViewIds.video_play);
        }
        String url = media.getMediaTye() == Media.MediaType.VIDEO ? media.getThumbnailUrl() : media.getUrl();
        // centerCrop fills an 800 by 800 box and trims the overflow. NO_STORE keeps the decoded
        // bitmap out of Picasso's memory cache, so recycling it in onDestroyView cannot hand a
        // recycled bitmap to another request.
        Picasso.with(getActivity())
                .load(ImageUrlBuilder.build(url))
                .resize(800, 800)
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_STORE)
                .into(this);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        showView(AppResources.ViewIds.loading);
    }

    @Override
    public int getLayoutResId() {
        return AppResources.LayoutIds.fragment_media_view_image;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                if (imageView != null) {
                    // The drawable is cleared before recycle so the ImageView never draws a
                    // recycled bitmap.
                    imageView.setImageDrawable(null);
                }
                bitmap.recycle();
            }
        } catch (Exception e) {
        }
        // Cleared even when recycling threw, so the reference does not outlive the view.
        bitmap = null;
        super.onDestroyView();
    }
}
