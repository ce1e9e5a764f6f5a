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
        if (listener != null) {
            listener.select(id);
        }
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (isHostReady()) {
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
    public final void a(Context context) {
        super.a(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity instanceof SelectionListener) {
                listener = (SelectionListener) E();
            }
        }
    }

    /**
     * @param view
     * @param savedInstanceState
     */
    @Override
    public final void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        scrollView = (HorizontalScrollView) findTypedView(R.id.bottom_bar_scroll);
        if (isHostReady()) {
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_RIGHT);
                }
            }, 1);
        }
        String title = null;
        if (E() instanceof LoginActivity) {
            hideView(R.id.bottom_bar_search);
            title = q(R.string.login);
        } else if (E() instanceof DashBoardActivity) {
            hideView(R.id.bottom_bar_search);
            title = q(R.string.dashboard);
        } else if (E() instanceof RegistrationActivity) {
            hideView(R.id.bottom_bar_search);
            title = q(R.string.registration);
        } else if (E() instanceof NewPermitActivity) {
            hideView(R.id.bottom_bar_search);
            title = q(R.string.new_permits);
        } else if (E() instanceof PermitsActivity) {
            hideView(R.id.bottom_bar_search);
            title = q(R.string.permits);
        } else if (E() instanceof PermitDetailsActivity) {
            hideView(R.id.bottom_bar_search);
            title = q(R.string.permit_details);
        } else if (E() instanceof PaymentDetailsActivity) {
            hideView(R.id.bottom_bar_search);
            title = q(R.string.payment_details);
        } else if (E() instanceof NewPermitCategoryActivity || E() instanceof NewPermitCategoryActivity) {
            hideView(R.id.bottom_bar_search);
            title = q(R.string.select_category);
        }  else if (E() instanceof NewPermitDataActivity) {
            hideView(R.id.bottom_bar_search);
            title = q(R.string.new_permits);
        }
        if (title != null) {
            setText2(R.id.bottom_bar_title, title);
        }
        RadioGroup radioGroup = (RadioGroup) findTypedView(R.id.bottom_bar_radio);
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
    public final void c_() {
        super.c_();
        listener = null;
    }

    @Override
    public final void onViewClick(int id) {
        View view = findTypedView(id);
        if (view instanceof RadioButton || view instanceof ImageView) {
            switch (id) {
                case R.id.bottom_bar_certificate:
                    CertTypeSelectorDialog fragment = new CertTypeSelectorDialog();
                    android.support.v4.app.i appCompatActivity = E();
                    if (appCompatActivity != null) {
                        fragment.a(appCompatActivity.r.a.e, "cert_type_selector");
                    }
                    break;
                case R.id.bottom_bar_search:
                    if (listener != null) {
                        listener.reset();
                    }
                    break;
                default:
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
        if (id == R.id.bottom_bar_certificate) {
            scrollToItem(id, radioButton);
        } else {
            radioButton.performClick();
        }
    }
}
