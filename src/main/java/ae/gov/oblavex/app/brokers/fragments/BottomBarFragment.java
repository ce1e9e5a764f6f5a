/*
 * Drives the bottom navigation bar. It picks the title and the search button's visibility from the
 * host activity's type, routes taps on the radio tabs, the search button and the certificate tab,
 * and keeps the tapped tab scrolled into view. A host that implements SelectionListener is held
 * from onAttach to onDetach and is told about selections and search resets; without one, taps
 * still scroll but notify nobody. selectTab lets the host drive the same path from code.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.activities.DashBoardActivity;
import ae.gov.oblavex.app.brokers.activities.LoginActivity;
import ae.gov.oblavex.app.brokers.activities.NewPermitActivity;
import ae.gov.oblavex.app.brokers.activities.NewPermitCategoryActivity;
import ae.gov.oblavex.app.brokers.activities.NewPermitDataActivity;
import ae.gov.oblavex.app.brokers.activities.PaymentDetailsActivity;
import ae.gov.oblavex.app.brokers.activities.PermitDetailsActivity;
import ae.gov.oblavex.app.brokers.activities.PermitsActivity;
import ae.gov.oblavex.app.brokers.activities.RegistrationActivity;
import ae.gov.oblavex.app.brokers.listeners.SelectionListener;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Bottom bar with the screen title and the navigation buttons.
 */
public final class BottomBarFragment extends ImageLoadingFragment {
    private HorizontalScrollView scrollView;
    private SelectionListener listener;

    /**
     * @param id
     * @param item
     */
    private void scrollToItem(final int id, final View item) {
        // The listener hears the selection at once; only the scroll is deferred.
        if (listener != null) {
            listener.select(id);
        }
        // Posting defers the scroll until after the current layout pass, so item.getLeft() and
        // getWidth() hold laid-out values.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (isHostReady()) {
                    // Stops one item width short so the previous item stays visible: an item at
                    // left 300 and 100 wide scrolls to 200.
                    scrollView.scrollTo(item.getLeft() - item.getWidth(), 0);
                } else {
                    scrollView.scrollTo(item.getLeft(), 0);
                }
            }
        });
    }

    /**
     * @param context
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Only hosts implementing SelectionListener get notifications; any other host leaves
        // listener null, and each use of it checks for that.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity instanceof SelectionListener) {
                listener = (SelectionListener) getActivity();
            }
        }
    }

    /**
     * @param view
     * @param savedInstanceState
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = (HorizontalScrollView) findTypedView(R.id.bottom_bar_scroll);
        // With the host ready, the bar starts at its right end; the 1 ms delay lets the scroll
        // view lay out before fullScroll runs.
        if (isHostReady()) {
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_RIGHT);
                }
            }, 1);
        }
        // Each recognised activity hides the search button and sets its own title; any other host
        // keeps the layout's title and a visible search button.
        String title = null;
        if (getActivity() instanceof LoginActivity) {
            hideView(R.id.bottom_bar_search);
            title = getString(R.string.login);
        } else if (getActivity() instanceof DashBoardActivity) {
            hideView(R.id.bottom_bar_search);
            title = getString(R.string.dashboard);
        } else if (getActivity() instanceof RegistrationActivity) {
            hideView(R.id.bottom_bar_search);
            title = getString(R.string.registration);
        } else if (getActivity() instanceof NewPermitActivity) {
            hideView(R.id.bottom_bar_search);
            title = getString(R.string.new_permits);
        } else if (getActivity() instanceof PermitsActivity) {
            hideView(R.id.bottom_bar_search);
            title = getString(R.string.permits);
        } else if (getActivity() instanceof PermitDetailsActivity) {
            hideView(R.id.bottom_bar_search);
            title = getString(R.string.permit_details);
        } else if (getActivity() instanceof PaymentDetailsActivity) {
            hideView(R.id.bottom_bar_search);
            title = getString(R.string.payment_details);
        } else if (getActivity() instanceof NewPermitCategoryActivity || getActivity() instanceof NewPermitCategoryActivity) {
            hideView(R.id.bottom_bar_search);
            title = getString(R.string.select_category);
        }  else if (getActivity() instanceof NewPermitDataActivity) {
            hideView(R.id.bottom_bar_search);
            title = getString(R.string.new_permits);
        }
        if (title != null) {
            setText2(R.id.bottom_bar_title, title);
        }
        RadioGroup radioGroup = (RadioGroup) findTypedView(R.id.bottom_bar_radio);
        // Only RadioButton children get this fragment as their click listener, so other children
        // in the group get no handler here.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View child = radioGroup.getChildAt(i);
            if (child instanceof RadioButton) {
                child.setOnClickListener(this);
            }
        }
        setClickListener(R.id.bottom_bar_search,this);
    }

    /**
     * @return
     */
    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_bottom_bar;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Dropping the reference stops this fragment from calling into, or holding on to, the
        // detached activity.
        listener = null;
    }

    @Override
    public final void onViewClick(int id) {
        View view = findTypedView(id);
        // Taps on views that are neither radio buttons nor image views fall through to the base
        // handling.
        if (view instanceof RadioButton || view instanceof ImageView) {
            switch (id) {
                case R.id.bottom_bar_certificate:
                    CertificateSelectorFragment fragment = new CertificateSelectorFragment();
                    android.support.v4.app.FragmentActivity appCompatActivity = (android.support.v4.app.FragmentActivity) getActivity();
                    if (appCompatActivity != null) {
                        // The selector opens as a dialog over the host only while a
                        // FragmentActivity is still attached.
                        fragment.show(appCompatActivity.getSupportFragmentManager(), "cert_type_selector");
                    }
                    break;
                case R.id.bottom_bar_search:
                    if (listener != null) {
                        listener.reset();
                    }
                    break;
                default:
                    // Any other tab is reported to the listener and scrolled into view.
                    scrollToItem(id, view);
                    break;
            }
            return;
        }
        super.onViewClick(id);
    }

    /**
     * @param id
     */
    public final void selectTab(int id) {
        RadioButton radioButton = (RadioButton) findTypedView(id);
        if (radioButton != null) {
            radioButton.setChecked(true);
        }
        // The certificate tab is only scrolled to, because clicking it would open the selector
        // dialog; other tabs are clicked so they run the click listener set in onViewCreated, as a
        // user tap would.
        if (id == R.id.bottom_bar_certificate) {
            scrollToItem(id, radioButton);
        } else {
            radioButton.performClick();
        }
    }
}
