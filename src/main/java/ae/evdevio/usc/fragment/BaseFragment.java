/*
 * Base for the app's dialog fragments: it gives them a frameless translucent dialog style on
 * creation, plus helpers that hide the soft keyboard and make the window resize around it.
 * Subclasses report closing through FragmentCallback, which the listener interfaces of the sibling
 * fragments extend.
 */
package ae.evdevio.usc.fragment;

import ae.evdevio.android.framework.contact.TitleFragment;
import ae.evdevio.android.framework.widget.AmountDataListener;
import ae.evdevio.usc.AppResources;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public abstract class BaseFragment extends TitleFragment implements AmountDataListener {

    /**
     * A host implements this to learn that a fragment was dismissed, and it receives the fragment
     * itself so one host can tell several apart.
     */
    public interface FragmentCallback {
        void onFragmentDismissed(TitleFragment fragment);
    }

    /**
     * Returns silently when the fragment has no host context or the input service is unavailable;
     * flag 0 asks for no special hide behaviour.
     */
    protected final void hideKeyboard(View view) {
        Context context = getHostContext();
        if (context == null) return;
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) return;
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * getActivity() is dereferenced without a check, so call this only while attached;
     * ADJUST_RESIZE shrinks the window above the keyboard so fields and buttons stay reachable.
     */
    protected final void adjustSoftInput() {
        Window window = getActivity().getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 2: dialog style without frame
        setStyle(2, AppResources.StyleIds.Translucent);
    }

}
