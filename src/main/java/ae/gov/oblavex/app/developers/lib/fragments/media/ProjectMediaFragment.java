/*
 * Shows a grid of media thumbnails and reports taps to the hosting activity. The list is read once
 * in onViewCreated through getPhotos, which subclasses override to take it from another argument
 * type; the adapter, the item views and the click handler all read that same photos field. Each
 * item view is its own Picasso target. Thumbnails are sized from the grid width, which is computed
 * once on the first bind and shared through thumbnailSize. A tap sends the whole list, the tapped
 * index, the image view and this fragment to PhotoSelectionListener when the activity implements
 * it.
 */
package ae.gov.oblavex.app.developers.lib.fragments.media;

import ae.evdevio.android.framework.contact.BaseFragment.TitleProvider;
import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.evdevio.dto.ValueHolder;
import ae.gov.oblavex.app.developers.lib.AppResources;
import ae.gov.oblavex.app.developers.lib.entity.Media;
import ae.gov.oblavex.app.developers.lib.fragments.BaseDeveloperFragment;
import ae.gov.oblavex.app.developers.lib.ui.ImageUrlBuilder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class ProjectMediaFragment extends BaseDeveloperFragment implements TitleProvider {
    List<Media> photos;
    private RecyclerView recyclerView;
    private int thumbnailSize;

    private PhotoSelectionListener listener;

    public static ProjectMediaFragment newInstance(List<Media> list) {
        ProjectMediaFragment projectMediaFragment = new ProjectMediaFragment();
        // The list goes into a ValueHolder so it can be stored as the data argument; getPhotos
        // unwraps it.
        projectMediaFragment.putDataArgs(new ValueHolder(list));
        return projectMediaFragment;
    }

    @Override
    public CharSequence getTitle2() {
        return getString(AppResources.StringIds.project_media);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof PhotoSelectionListener) {
            listener = (PhotoSelectionListener) activity;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // photos must be set before the adapter is attached, since getItemCount and every bind
        // read it.
        photos = getPhotos();
        recyclerView = findTypedView(AppResources.ViewIds.photo_grid);
        // The column count comes from an integer resource, so it can differ per screen
        // configuration.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getActivity().getResources().getInteger(AppResources.IntegerIds.photo_grid_columns)));
        recyclerView.setAdapter(new PhotoAdapter());
        // -1 marks the size as not yet computed; the first bind works it out once the grid has a
        // width.
        thumbnailSize = -1;
    }

    @Override
    public int getLayoutResId() {
        return AppResources.LayoutIds.fragment_project_media;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * The base version expects the ValueHolder written by newInstance as the data argument.
     */
    protected List<Media> getPhotos() {
        ValueHolder<List<Media>> photos = getDataArg();
        return photos.value;
    }

    final class PhotoViewHolder extends RecyclerView.ViewHolder {

        public PhotoViewHolder(PhotoItemView view) {
            super(view);
        }
    }

    final class PhotoAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return photos.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PhotoViewHolder(new PhotoItemView(getActivity()));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            PhotoItemView itemView = (PhotoItemView) viewHolder.itemView;
            itemView.bind(position == photos.size() ? null : photos.get(position));
        }
    }

    final class PhotoItemView extends BaseWidget2 implements View.OnClickListener, Target {
        ImageView imageView;
        private Media media;

        public PhotoItemView(Context context) {
            super(context);
        }

        @Override
        public void onFinishInflate() {
            super.onFinishInflate();
            imageView = findTypedView(AppResources.ViewIds.photo_grid_img);
        }

        public void bind(Media media) {
            this.media = media;
            setClickListener(AppResources.ViewIds.photo_grid_img, this);

            if (this.media.getMediaTye() == Media.MediaType.VIDEO) {
                setVisibility(AppResources.ViewIds.video_play, View.VISIBLE);
            } else {
                setVisibility(AppResources.ViewIds.video_play, View.GONE);
            }

            // Computed once and shared by every item; for example a grid 1080 pixels wide gives
            // 1080 / 2 - 50 = 490 pixels square.
            if (thumbnailSize == -1) {
                thumbnailSize = recyclerView.getWidth() / 2 - 50;
            }
            try {
                // Any exception from building or starting the request is printed rather than
                // thrown out of onBindViewHolder.
                Picasso.with(getActivity()).load(ImageUrlBuilder.build(this.media.getThumbnailUrl())).resize(thumbnailSize, thumbnailSize).centerCrop().
                        memoryPolicy(MemoryPolicy.NO_STORE).into(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            imageView.setImageBitmap(bitmap);
            setVisibility(AppResources.ViewIds.pd, View.GONE);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // On failure the launcher icon fills the cell; the progress view is hidden in both
            // outcomes.
            imageView.setImageResource(AppResources.MipmapIds.ic_launcher);
            setVisibility(AppResources.ViewIds.pd, View.GONE);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            setVisibility(AppResources.ViewIds.pd, View.VISIBLE);
        }

        @Override
        public int getLayoutId() {
            return AppResources.LayoutIds.widget_photo_grid_item;
        }

        // keeps the grid item square
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec as the height spec too makes each cell as tall as the column
            // is wide.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == AppResources.ViewIds.photo_grid_img) {
                if (listener != null) {
                    // The index comes from indexOf, which matches by equals. If the list holds two
                    // equal items, a tap on either reports the first one's position.
                    listener.onPhotoSelected(photos, photos.indexOf(media), imageView, ProjectMediaFragment.this);
                }
            }
        }
    }

    public interface PhotoSelectionListener {
        void onPhotoSelected(List<Media> mediaList, int position, View view, Fragment sender);
    }
}
