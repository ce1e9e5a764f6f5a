// Stand-in for the Android support library's v4 DialogFragment: hands on to android.app.DialogFragment.
package android.support.v4.app;

/**
 * Support dialog fragment. It extends the framework's DialogFragment (which shows and dismisses the
 * dialog); the framework's show(android.app.FragmentManager, String) stays available as well.
 */
public class DialogFragment extends android.app.DialogFragment {

    /** Shows the dialog, adding this fragment to the given support manager. */
    public void show(FragmentManager manager, String tag) {
        show(manager.getFrameworkManager(), tag);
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
