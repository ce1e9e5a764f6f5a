/*
 * Gives fragments two Picasso helpers that load an image path, resolved through ImageUrlBuilder,
 * into an ImageView at the view's size. It also resumes the host activity's postponed enter
 * transition once the restored view is about to draw. loadImage uses a no-photo drawable for its
 * placeholder and errors; loadImageWithPadding pads the view and relies on ImageLoadCallback.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.evdevio.android.framework.contact.BaseFragment;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.developers.lib.ui.ImageUrlBuilder;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

/**
 * Base fragment with image loading helpers.
 */
public abstract class ImageLoadingFragment extends BaseFragment {

    /**
     * @param savedInstanceState
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final View view = getView();
            if (view != null) {
                // Waiting for the first pre-draw means the view is laid out before the postponed
                // transition resumes.
                view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // Removed at once so the transition starts only on the first draw, not
                            // on every frame.
                            view.getViewTreeObserver().removeOnPreDrawListener(this);
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.startPostponedEnterTransition();
                            }
                        }
                        // Returning true lets that first draw go ahead.
                        return true;
                    }
                });
            }
        }
    }

    /**
     * @param imagePath
     * @param imageView
     * @param imageAvailable
     */
    public final void loadImage(String imagePath, ImageView imageView, int imageAvailable) {
        // Nothing is loaded without an attached activity or for a null or blank path; the view
        // then keeps its current image.
        if (getActivity() != null && imagePath != null && !TextUtils.isEmpty(imagePath.trim())) {
            int w = imageView.getWidth();
            int h = imageView.getHeight();
            // An unmeasured view reports 0, so 512 is used for that side: a view 0 wide and 300
            // high is loaded at 512 by 300.
            if (h == 0) {
                h = 512;
            }
            if (w == 0) {
                w = 512;
            }
            // NO_CACHE skips Picasso's memory cache, so the image is never served from memory.
            Picasso.with(getActivity()).load(ImageUrlBuilder.build(imagePath)).memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[0]).resize(w, h).centerCrop()
                    .error(R.drawable.ic_no_photo).placeholder(R.drawable.ic_no_photo).into(imageView,null);
        }
    }

    /**
     * @param imagePath
     * @param imageView
     * @param imageAvailable
     */
    public final void loadImageWithPadding(String imagePath, ImageView imageView, int imageAvailable) {
        if (getActivity() != null) {
            // Padding is applied even when there is no path, so the office drawable set below also
            // appears inset.
            int padding = getContext().getResources().getDimensionPixelSize(R.dimen.details_img_padding);
            imageView.setPadding(padding, padding, padding, padding);
            if (imagePath != null && !TextUtils.isEmpty(imagePath.trim())) {
                int w = imageView.getWidth();
                int h = imageView.getHeight();
                if (h == 0) {
                    h = 512;
                }
                if (w == 0) {
                    w = 512;
                }
                Picasso.with(getActivity()).load(ImageUrlBuilder.build(imagePath)).resize(w, h).centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[0]).into(
                        imageView,new ImageLoadCallback(this, imageView, R.drawable.ic_office));
            }
            // Set right after the request starts; because the request skips the memory cache, the
            // loaded photo or ImageLoadCallback's error image arrives later and replaces it.
            imageView.setImageResource(R.drawable.ic_office);
        }
    }
}
