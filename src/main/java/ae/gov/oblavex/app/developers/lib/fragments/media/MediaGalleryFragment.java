/*
 * Full-screen pager over a list of media, opened at a chosen item. The data argument carries the
 * list in a ValueHolder and a "selected" argument carries the start index. Both are read in
 * onActivityCreated. After that, each page is built as a MediaImageFragment for its item, and the
 * close button goes back through the activity.
 */
package ae.gov.oblavex.app.developers.lib.fragments.media;

import ae.evdevio.dto.ValueHolder;
import ae.gov.oblavex.app.developers.lib.AppResources;
import ae.gov.oblavex.app.developers.lib.entity.Media;
import ae.gov.oblavex.app.developers.lib.fragments.BaseDeveloperFragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class MediaGalleryFragment extends BaseDeveloperFragment {
    public List<Media> mediaList;
    private MediaGalleryListener listener;
    public int selectedIndex;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MediaGalleryListener) {
            this.listener = (MediaGalleryListener) activity;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ValueHolder<List<Media>> holder = getDataArg();
        if (holder != null) {
            mediaList = holder.value;
            // The "selected" argument is unboxed to an int; for example 2 opens the pager on the
            // third item.
            selectedIndex = (int) getSerializableArg("selected");
        }
        setClickListener(AppResources.ViewIds.btn_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing uses the activity's back press, so the activity's back handling decides
                // what is shown next.
                getActivity().onBackPressed();
            }
        });

        ViewPager pager = findTypedView(AppResources.ViewIds.vp_images);
        // Pages are created through a manager built on the child fragment manager, so the image
        // fragments belong to this fragment rather than to the activity.
        pager.setAdapter(new FragmentPagerAdapter(new android.support.v4.app.FragmentManager(getChildFragmentManager())) {
            @Override
            public int getCount() {
                return mediaList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return MediaImageFragment.newInstance(mediaList.get(position));
            }
        });
        // Set after the adapter is attached so the index is applied against the adapter's item
        // count.
        pager.setCurrentItem(selectedIndex);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // CONSUME TOUCH EVENT
        view.setClickable(true);
    }

    @Override
    public int getLayoutResId() {
        return AppResources.LayoutIds.fragment_media_view_flipper;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener != null) {
            listener = null;
        }
    }

    public interface MediaGalleryListener {

    }
}
