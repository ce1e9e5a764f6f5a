/*
 * Adds a feedback launch button to an Activity: create binds the launcher to that Activity, attach
 * wires the button, and onClick starts the feedback screen. attach can first move the Activity's
 * existing content into an inflated wrapper layout. It then finds the launch view and hides it for
 * NoLaunch Activities. Otherwise it registers click handling and, unless strict mode blocks it,
 * long-press dragging along the parent's width. A click builds the feedback data from the
 * Activity, or from the app name and locale, and starts targetActivity with it.
 */
package ae.evdevio.android.happinessmeter;

import android.app.Activity;
import android.content.Intent;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import ae.evdevio.android.framework.BaseApplication;
import ae.evdevio.android.happinessmeter.callbacks.DragCallback;
import ae.evdevio.android.happinessmeter.callbacks.DragHandler;
import ae.evdevio.android.happinessmeter.callbacks.NoLaunch;
import ae.evdevio.android.happinessmeter.callbacks.StrictCallback;

public final class FeedbackLauncher implements View.OnClickListener {

    private View launchView;
    /**
     * Looked up in the Activity's view tree by attach and compared again in onClick, so both must
     * agree.
     */
    private int launchViewId = R.id.hm_launch_view;
    private Activity activity;
    private Class<? extends HappinessActivity> targetActivity = HappinessActivity.class;
    /**
     * While true, an Activity implementing StrictCallback gets a clickable launch view without
     * drag moving.
     */
    private boolean strictMode = true;

    /**
     * When true, attach moves the Activity's current content inside the wrapLayoutId layout before
     * searching for the launch view.
     */
    public boolean wrapContent = false;
    public int wrapLayoutId = R.layout.activity_hm_inject;
    private int wrapperId = R.id.hm_content_wrapper;
    /**
     * Set only when a launch view was found and wired for clicks; a hidden NoLaunch view leaves it
     * false.
     */
    private boolean viewFound;

    public static FeedbackLauncher create(
            Activity activity
    ) {
        FeedbackLauncher feedback = new FeedbackLauncher();
        feedback.activity = activity;
        return feedback;
    }

    /**
     * Must run after the Activity's content view is set, because both the wrapping and the launch
     * view lookup search the current view tree; returns this for chaining.
     */
    public final FeedbackLauncher attach() {
        viewFound = false;
        if (wrapContent) {
            View view = activity.findViewById(android.R.id.content);
            if (view != null && view instanceof ViewGroup) {
                // The content root finds itself by id, so this is the first child of the
                // Activity's content, the root of its own layout.
                View content = ((ViewGroup)view.findViewById(android.R.id.content)).getChildAt(0);
                if (content != null) {
                    ((ViewGroup) view).removeView(content);
                    // Inflating with a non-null root attaches the layout to the content root and
                    // returns that root, so the wrapper id is searched under it.
                    View wrapper = activity.getLayoutInflater().inflate(wrapLayoutId, (ViewGroup) view);
                    if (wrapper != null) {
                        ((ViewGroup) wrapper.findViewById(wrapperId)).removeAllViews();
                        ((ViewGroup) wrapper.findViewById(wrapperId)).addView(content);
                    }
                }
            }
        }
        launchView = activity.findViewById(launchViewId);
        if (launchView != null) {
            // NoLaunch Activities keep the view in the layout but hide it, and no listener is
            // attached.
            if (activity instanceof NoLaunch) {
                launchView.setVisibility(View.GONE);
            } else {
                viewFound = true;
                launchView.setOnClickListener(this);
                // Drag moving stays on except when strict mode is on and the Activity implements
                // StrictCallback.
                boolean enabled = true;
                if (strictMode && activity instanceof StrictCallback) {
                    enabled = false;
                }
                if (!strictMode && activity instanceof DragCallback) {
                    enabled = true;
                }
                final View originalLaunchView = launchView;
                final ViewParent viewParent = launchView.getParent();
                if (enabled && originalLaunchView != null) {
                    // The drag listener sits on the parent, so drop positions are measured across
                    // the parent's width.
                    if (viewParent != null && viewParent instanceof View) {
                        final View parent = (View) viewParent;
                        parent.setOnDragListener(new View.OnDragListener() {
                            @Override
                            public boolean onDrag(View v, DragEvent event) {
                                // Returning true for the start and other drag actions keeps this
                                // listener receiving location events for the rest of the drag.
                                switch (event.getAction()) {
                                    case DragEvent.ACTION_DRAG_STARTED:
                                        break;
                                    case DragEvent.ACTION_DRAG_ENTERED:
                                        break;
                                    case DragEvent.ACTION_DRAG_EXITED:
                                        break;
                                    case DragEvent.ACTION_DROP:
                                        break;
                                    case DragEvent.ACTION_DRAG_ENDED:
                                        break;
                                    case DragEvent.ACTION_DRAG_LOCATION:
                                        if (activity instanceof DragHandler && ((DragHandler) activity).handleDrag(event, originalLaunchView, parent)) {
                                            return true;
                                        }

                                        // Centres the view under the pointer and clamps it inside
                                        // the parent: with width 100 and parent 400, x 30 gives
                                        // -20, then 0; x 380 gives 330, then 300.
                                        float x = event.getX();
                                        x = x - originalLaunchView.getWidth() / 2;
                                        if (x < 0) {
                                            x = 0;
                                        }
                                        if (x + originalLaunchView.getWidth() > parent.getWidth()) {
                                            x = parent.getWidth() - originalLaunchView.getWidth();
                                        }
                                        originalLaunchView.setX(x);
                                        break;
                                    default:
                                        return false;
                                }
                                return true;
                            }
                        });
                    }
                    originalLaunchView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Starts a drag with no clip data or local state, using
                            // LaunchViewShadowBuilder to draw the dragged image.
                            v.startDrag(null, new LaunchViewShadowBuilder(v), null, 0);
                            return true;
                        }
                    });
                }
            }
        }
        return this;
    }

    @Override
    public final void onClick(View v) {
        // Ignores clicks from any view whose id differs from launchViewId.
        if(v.getId() == launchViewId) {
            AppFeedbackInfo feedback = null;
            if (activity instanceof FeedbackProvider) {
                feedback = ((FeedbackProvider)activity).getFeedback();
            } else {
                feedback = ActivityFeedback.fromActivity(activity);
            }
            // A null result from a FeedbackProvider means no screen is started.
            if (feedback != null) {
                Intent intent = new Intent(activity, targetActivity);
                // The target Activity must read the feedback back under this "app_feedback" extra
                // key.
                intent.putExtra("app_feedback", feedback);
                activity.startActivity(intent);
            }
        }
    }

    public static final class ActivityFeedback extends SmartAppFeedback {

        private ActivityFeedback(String appName, boolean arabic) {
            super(appName, arabic);
        }

        /**
         * Builds feedback from the hm_app_name string and whether BaseApplication reports an
         * Arabic locale.
         */
        public static ActivityFeedback fromActivity(Activity activity) {
            String appName = activity.getString(R.string.hm_app_name);
            boolean arabic = BaseApplication.isArabicLocale();
            return new ActivityFeedback(appName, arabic);
        }
    }
}
