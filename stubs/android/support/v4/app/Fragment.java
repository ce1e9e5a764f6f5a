// Stand-in for the Android support library's v4 Fragment: hands on to android.app.Fragment.
package android.support.v4.app;

import android.view.animation.Animation;

/**
 * A fragment of the support library; the framework's fragment machinery attaches it, creates its
 * view and runs its lifecycle. getActivity(), getFragmentManager() and getChildFragmentManager()
 * are the framework's (final there); wrap a manager in {@link FragmentManager} where a support one is needed.
 */
public class Fragment extends android.app.Fragment {

    /**
     * View animation for a fragment transition; none by default. The framework animates fragments
     * with animators, so it does not call this itself.
     */
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    /**
     * Like the support library, plays a view animation ("anim" resource) of a transition on the fragment's
     * view; the framework would inflate it as an animator, so it gets an empty one.
     */
    @Override
    public android.animation.Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        if (nextAnim == 0 || !"anim".equals(getResources().getResourceTypeName(nextAnim))) {
            return null;
        }
        Animation anim = onCreateAnimation(transit, enter, nextAnim);
        if (anim != null && getView() != null) {
            getView().startAnimation(anim);
        }
        return new android.animation.AnimatorSet();
    }

    /** @return the host context; throws when the fragment is not attached */
    public final android.content.Context requireContext() {
        android.content.Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }
}
