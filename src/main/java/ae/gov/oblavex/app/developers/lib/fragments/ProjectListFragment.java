/*
 * Shows one developer's card above a list of its child items. The Developer comes from the
 * activity intent's "dev" extra; the card is bound to it, its expand arrow is rotated 100 ms
 * later, and each sub developer is marked SUB_DEV. On Lollipop and later, the postponed enter
 * transition starts on the first pre-draw and the items are set at once. On older versions, the
 * card's top margin animates from the intent's "y" extra down to 0 through TopMarginEvaluator, and
 * the items are set when that animation ends.
 */
package ae.gov.oblavex.app.developers.lib.fragments;

import ae.gov.oblavex.app.developers.lib.AppResources;
import ae.gov.oblavex.app.developers.lib.entity.DataItem;
import ae.gov.oblavex.app.developers.lib.entity.Developer;
import ae.gov.oblavex.app.developers.lib.fragments.list.DataListFragment;
import ae.gov.oblavex.app.developers.lib.widget.DeveloperCard;

import android.animation.Animator;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import java.util.List;

public class ProjectListFragment extends DataListFragment {

    private Developer developer;
    /**
     * Read from the "y" extra on older versions; it sets both the start margin and the slide
     * duration.
     */
    public float startY;

    @Override
    public final int getLayoutResId() {
        return AppResources.LayoutIds.fragment_project_list;
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        developer = (Developer) getActivity().getIntent().getSerializableExtra("dev");
        final DeveloperCard devInfo = (DeveloperCard) findView(AppResources.ViewIds.dev_info);
        devInfo.setData(developer);
        // The 100 ms delay lets the card lay out before its arrow turns from the start rotation to
        // the expand rotation over 500 ms.
        devInfo.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(devInfo.findChildView(AppResources.ViewIds.img_arrow_expand), "rotation", new float[]{devInfo.getStartRotation(), devInfo.getExpandRotation()});
                animator.setDuration(500);
                animator.start();
            }
        }, 100);

        if (developer != null && developer.getSubDevelopers() != null) {
            for (Developer subDev : developer.getSubDevelopers()) {
                // Each sub developer is retyped in place on the Developer object that came from
                // the intent.
                subDev.setType(Developer.DevType.SUB_DEV);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final View fragmentView = getView();
            if (fragmentView != null) {
                // Start the postponed enter transition once the view is about to be drawn
                fragmentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            fragmentView.getViewTreeObserver().removeOnPreDrawListener(this);
                            FragmentActivity host = (FragmentActivity) getActivity();
                            if (host != null) {
                                host.startPostponedEnterTransition();
                            }
                        }
                        return true;
                    }
                });
            }

            // Lollipop and later fill the list at once, while the shared element transition
            // handles the card's movement.
            setItems(developer.getChilds());

        } else {
            // Older versions slide the card up from its previous position before showing the list
            View v = findView(AppResources.ViewIds.dev_info);
            // A missing "y" extra gives 0, which makes both the start margin and the duration 0.
            startY = getActivity().getIntent().getFloatExtra("y", 0);
            // The float is truncated to whole pixels: a startY of 123.7 starts the margin at 123.
            ValueAnimator valueAnimator = ValueAnimator.ofObject(new TopMarginEvaluator(v), (int) startY, 0);
            // Duration is one millisecond per pixel of distance: a startY of 400 slides for 400
            // ms.
            valueAnimator.setDuration((long) (1 * startY));
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The list is filled only after the slide ends, and Android also calls this
                    // after a cancel.
                    setItems(developer.getChilds());
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            valueAnimator.start();
        }
    }

    @Override
    public final void setItems(List<DataItem> items) {
        // For a null or empty list, only no_data is shown; super.setItems is not called, so the
        // items already set stay as they were.
        if (items != null && items.size() > 0) {
            hideView(AppResources.ViewIds.no_data);
            super.setItems(items);
        } else {
            showView(AppResources.ViewIds.no_data);
        }
    }

    /**
     * Evaluator that turns each animated integer into the target view's top margin, so a
     * ValueAnimator can move a view through layout.
     */
    public final class TopMarginEvaluator extends IntEvaluator {
        private View mTarget;

        public TopMarginEvaluator(View target) {
            mTarget = target;
        }

        @Override
        public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
            // IntEvaluator computes start + fraction × (end − start): with start 400, end 0 and
            // fraction 0.25, this gives 300.
            int retval = super.evaluate(fraction, startValue, endValue);
            // The cast requires the target's parent to be a LinearLayout; any other LayoutParams
            // type throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTarget.getLayoutParams();
            layoutParams.topMargin = retval;
            // Setting the params back requests a new layout, so the changed margin appears on
            // every animation frame.
            mTarget.setLayoutParams(layoutParams);
            return retval;
        }
    }
}
