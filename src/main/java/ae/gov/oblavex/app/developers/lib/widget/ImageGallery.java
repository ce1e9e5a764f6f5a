/*
 * Swipeable image strip with previous and next buttons for a list of media. setMediaList supplies
 * the items, refreshes the pager and jumps to the first item. Each page is a GalleryImageFragment
 * created through the activity's support fragment manager. In Arabic the page order is reversed:
 * the adapter maps positions backwards, the first item sits on the last page, and the buttons swap
 * direction. updateButtons hides whichever button would run past an end and runs after every page
 * change.
 */
package ae.gov.oblavex.app.developers.lib.widget;

import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.gov.oblavex.app.developers.lib.AppResources;
import ae.gov.oblavex.app.developers.lib.entity.Media;
import ae.gov.oblavex.app.developers.lib.fragments.BaseDeveloperFragment;
import ae.gov.oblavex.app.developers.lib.ui.ImageUrlBuilder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

public class ImageGallery extends BaseWidget2 implements View.OnClickListener {
    private List<Media> mediaList;
    private ViewPager pager;
    private MediaPagerAdapter adapter;

    public ImageGallery(Context context) {
        super(context);
    }

    public ImageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Calls updateButtons itself because ViewPager only fires onPageSelected when the item
     * actually changes, so setting the same page again would otherwise leave the buttons stale.
     */
    private void showPage(int index, boolean smooth) {
        pager.setCurrentItem(index, smooth);
        updateButtons();
    }

    // in Arabic the pages run in reverse order, so the buttons swap roles
    private void updateButtons() {
        if (isArabic()) {
            // Example with four items in Arabic: on page 3, which shows the first item, prev is
            // hidden and next is shown; on page 0 it is the other way round.
            if (pager.getCurrentItem() < mediaList.size() - 1) {
                setVisibility(AppResources.ViewIds.btn_prev, VISIBLE);
            } else {
                setVisibility(AppResources.ViewIds.btn_prev, GONE);
            }
            if (pager.getCurrentItem() > 0) {
                setVisibility(AppResources.ViewIds.btn_next, VISIBLE);
            } else {
                setVisibility(AppResources.ViewIds.btn_next, GONE);
            }
        } else {
            if (pager.getCurrentItem() > 0) {
                setVisibility(AppResources.ViewIds.btn_prev, VISIBLE);
            } else {
                setVisibility(AppResources.ViewIds.btn_prev, GONE);
            }
            if (pager.getCurrentItem() < mediaList.size() - 1) {
                setVisibility(AppResources.ViewIds.btn_next, VISIBLE);
            } else {
                setVisibility(AppResources.ViewIds.btn_next, GONE);
            }
        }
    }

    private void setPagerItem(int currentItem) {
        showPage(currentItem, true);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        pager = (ViewPager) findTypedView(AppResources.ViewIds.image_pager);
        // The context must be a FragmentActivity, since the pager's fragments are managed by its
        // support fragment manager.
        adapter = new MediaPagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the buttons in step with swipes, not only with button taps.
                updateButtons();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setClickListener(AppResources.ViewIds.btn_next, this);
        setClickListener(AppResources.ViewIds.btn_prev, this);
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.widget_image_gallery;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.ViewIds.btn_next) {
            // In Arabic next moves to a lower page index, which holds a later item because pages
            // are reversed; the bounds checks stop at the ends instead of wrapping.
            if (isArabic()) {
                if (pager.getCurrentItem() > 0) {
                    setPagerItem(pager.getCurrentItem() - 1);
                }
            } else {
                if (pager.getCurrentItem() < mediaList.size() - 1) {
                    setPagerItem(pager.getCurrentItem() + 1);
                }
            }
        } else if (id == AppResources.ViewIds.btn_prev) {
            if (isArabic()) {
                if (pager.getCurrentItem() < mediaList.size() - 1) {
                    setPagerItem(pager.getCurrentItem() + 1);
                }
            } else {
                if (pager.getCurrentItem() > 0) {
                    setPagerItem(pager.getCurrentItem() - 1);
                }
            }
        }
    }

    public void setMediaList(List<Media> mediaList) {
        this.mediaList = mediaList;
        // The adapter is notified before the page is set, so the pager already knows the new
        // count; ViewPager clamps the requested page to that count.
        adapter.notifyDataSetChanged();
        // Starts at the page holding the first item: page 0, or in Arabic the last page, for
        // example page 4 of five items.
        showPage(isArabic()?this.mediaList.size()-1:0, false);
    }

    /**
     * FragmentStatePagerAdapter drops off-screen page fragments and keeps only their saved state,
     * so pages are rebuilt through getItem as the user swipes.
     */
    final class MediaPagerAdapter extends FragmentStatePagerAdapter {
        public MediaPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // A null list, before setMediaList is first called, counts as no pages.
            return mediaList == null ? 0 : mediaList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // For example with five items in Arabic, page 0 shows item 4 and page 4 shows item 0.
            int resolvedPosition = isArabic() ? mediaList.size() - position - 1 : position;
            return GalleryImageFragment.newInstance(mediaList.get(resolvedPosition));
        }
    }

    /**
     * Single gallery page that loads its item's full image and reports taps on it to the activity
     * if it implements GalleryImageListener.
     */
    public static final class GalleryImageFragment extends BaseDeveloperFragment {

        private GalleryImageListener listener;

        public static GalleryImageFragment newInstance(Media media) {
            GalleryImageFragment galleryImageFragment = new GalleryImageFragment();
            galleryImageFragment.putDataArgs((Serializable) media);
            return galleryImageFragment;
        }

        public interface GalleryImageListener {
            void onImageClicked(Media media, GalleryImageFragment sender);
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            if (activity instanceof GalleryImageListener) {
                listener = (GalleryImageListener) activity;
            }
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            ImageView imageView = (ImageView) findTypedView(AppResources.ViewIds.imageView);
            try {
                String url = ((Media) getDataArg()).getUrl();
                // NO_CACHE skips looking the image up in Picasso's memory cache. The image is
                // cropped to fill 600 by 600, and the launcher icon shows while loading and on
                // error.
                Picasso.with(getActivity()).load(ImageUrlBuilder.build(url)).memoryPolicy(MemoryPolicy.NO_CACHE).
                        resize(600, 600).centerCrop().error(AppResources.MipmapIds.ic_launcher).
                        placeholder(AppResources.MipmapIds.ic_launcher).into(imageView, null);
            } catch (Exception e) {
                // A failure here is only printed; the click listener below is still attached.
                e.printStackTrace();
            }
            ViewUtils.setOnClickListener(view, this);
        }

        @Override
        public int getLayoutResId() {
            return AppResources.LayoutIds.fragment_image;
        }

        @Override
        public void onDetach() {
            super.onDetach();
            listener = null;
        }

        @Override
        public void onViewClick(int viewId) {
            super.onViewClick(viewId);
            // The bound media is reported whatever the clicked view was.
            if (listener != null) {
                listener.onImageClicked((Media) getDataArg(), this);
            }
        }
    }
}
