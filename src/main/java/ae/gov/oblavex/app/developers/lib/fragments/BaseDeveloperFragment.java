/*
 * Base fragment that shows "-" in place of missing text and keeps a fragment hidden across
 * recreation: onSaveInstanceState stores isHidden() under "xHidden", and onActivityCreated reads
 * that flag back and hides the fragment again. On Lollipop and later, onViewStateRestored also
 * hooks the first pre-draw pass to start the host activity's postponed enter transition.
 */
package ae.gov.oblavex.app.developers.lib.fragments;

import ae.evdevio.android.framework.contact.BaseFragment;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.java.utils.TextUtils2;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewTreeObserver;

public abstract class BaseDeveloperFragment extends BaseFragment {
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final View fragmentView = getView();
            if (fragmentView != null) {
                // Start the postponed enter transition once the view is about to be drawn
                fragmentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // Removing itself first means the transition is started only once, not
                            // on every later frame.
                            fragmentView.getViewTreeObserver().removeOnPreDrawListener(this);
                            // getActivity() returns null once the fragment is detached, so the
                            // start is skipped in that case.
                            FragmentActivity host = (FragmentActivity) getActivity();
                            if (host != null) {
                                host.startPostponedEnterTransition();
                            }
                        }
                        // Returning true lets the pending draw go ahead.
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public final void setText3(View view, CharSequence text) {
        // A null text, or one that TextUtils2.isBlank reports as blank, is shown as "-". Any other
        // text is passed through unchanged.
        ViewUtils.setText(view, (text == null || TextUtils2.isBlank(text.toString(), false)) ? "-" : text);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hide the fragment again if it was hidden when its state was saved
        if(savedInstanceState != null) {
            // The key and its default must match what onSaveInstanceState writes; a bundle without
            // the key leaves the fragment shown.
            if(savedInstanceState.getBoolean("xHidden", false)) {
                getFragmentManager().beginTransaction().hide(this).commit();
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Being final, subclasses cannot drop this flag, which onActivityCreated depends on.
        outState.putBoolean("xHidden", isHidden());
    }
}
