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

    /** @return the host context; throws when the fragment is not attached */
    public final android.content.Context requireContext() {
        android.content.Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }
}
