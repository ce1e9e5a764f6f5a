// Stand-in for the Android support library's v4 Fragment: hands on to android.app.Fragment.
package android.support.v4.app;

/**
 * A fragment of the support library; the framework's fragment machinery attaches it, creates its
 * view and runs its lifecycle. getActivity(), getFragmentManager() and getChildFragmentManager()
 * are the framework's (final there).
 */
public class Fragment extends android.app.Fragment {
}
