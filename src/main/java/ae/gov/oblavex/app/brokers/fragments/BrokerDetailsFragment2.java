/*
 * Shows a broker's detail screen, with the broker read from the EXTRAS_BROKER argument. It fits
 * the card widths to a background overlay and opens actions through the host activity, the dial
 * and email helpers of App.areaLookups(), or new-request screens. onViewCreated finds the widgets
 * and registers the fragment as the overlay's callback. onRangeSet then sizes the widgets and
 * posts the step that fills in the text and photo. Most actions also log an analytics event whose
 * failure is caught, so it does not stop the action.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.evdevio.android.framework.utils.DrawableUtils;
import ae.evdevio.android.framework.widget.RequestPopupWindow;
import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.entity.contract.Party;
import ae.evdevio.usc.fragment.BuyerSelectionFragment;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.activities.contract.NewBuyRequestActivity;
import ae.gov.oblavex.app.brokers.activities.contract.NewRequestActivity;
import ae.gov.oblavex.app.brokers.entity.Broker;
import ae.gov.oblavex.app.brokers.listeners.EntitySelectionListener;
import ae.gov.oblavex.app.brokers.listeners.RangeListener;
import ae.gov.oblavex.app.brokers.widget.AppBgOverlayView;
import ae.gov.oblavex.app.brokers.widget.BrokerInfoWidget;
import ae.gov.oblavex.app.brokers.widget.BrokerNumberWidget;
import ae.gov.oblavex.app.brokers.widget.BrokerTransactionsWidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public abstract class BrokerDetailsFragment2 extends ImageLoadingFragment implements BuyerSelectionFragment.BuyerTypeListener, RangeListener {

    /**
     * Popup offering sale and buy requests; it reads the outer fragment's broker and starts
     * activities through that fragment.
     */
    public final class BrokerRequestPopup extends RequestPopupWindow implements View.OnClickListener {
        /**
         * The content is always R.layout.widget_brk_req_popup. The anchor view gets its background
         * through setBackgroundDrawable below Jelly Bean, where setBackground does not exist.
         */
        BrokerRequestPopup(Context context, int layout) {
            super(context, R.layout.widget_brk_req_popup);
            if(contentView != null && contentView instanceof ViewGroup) {
                View anchor = contentView.findViewById(R.id.anchor);
                Drawable bg = DrawableUtils.getDrawable(BrokerDetailsFragment2.this.getContext(), R.drawable.req_type_pop_bg_anchor);
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    anchor.setBackgroundDrawable(bg);
                } else {
                    anchor.setBackground(bg);
                }
            }
        }

        @Override
        public final void onClick(View v) {
            ContractType requestType = null;
            if(v.getId() == R.id.btn_req_sale) {
                requestType = ContractType.REQ_SELL;
            } else if(v.getId() == R.id.btn_req_buy) {
                requestType = ContractType.REQ_BUY;
            }

            if(requestType != null) {
                Intent intent = new Intent(BrokerDetailsFragment2.this.getActivity(), NewRequestActivity.class);
                intent.putExtra("broker", broker);
                intent.putExtra("CONTRACT_TYPE", requestType.id);
                BrokerDetailsFragment2.this.startActivity(intent);
                BrokerDetailsFragment2.this.getActivity().overridePendingTransition(R.anim.usc_stack_in, R.anim.usc_stack_out);

                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("RequestType", requestType == ContractType.REQ_BUY ? "Buy" : "Sell");
                    addTrackingParams(params);
                    App.areaLookups().trackEvent("BrokerRequest", "TryRequest", params);
                } catch(Exception ignored) {}
            }
            dismiss();
        }
    }

    /**
     * Background view whose range drives onRangeSet; its callback is cleared in onDestroyView.
     */
    private AppBgOverlayView bgOverlay;

    /**
     * Host activity, set in onAttach only when it implements EntitySelectionListener and cleared
     * in onDetach, so each use checks for null.
     */
    private EntitySelectionListener listener;

    /**
     * Read from the arguments in onViewCreated and stays null when there are none. Filling the
     * cards and most actions then skip their broker-specific work.
     */
    protected Broker broker;

    /**
     * These card widgets are found in onViewCreated, sized in onRangeSet and filled by the
     * runnable that onRangeSet posts.
     */
    BrokerNumberWidget numberWidget;

    BrokerInfoWidget phoneWidget;

    BrokerInfoWidget mobileWidget;

    BrokerInfoWidget issueDateWidget;

    BrokerInfoWidget expiryDateWidget;

    BrokerInfoWidget emailWidget;

    BrokerTransactionsWidget transactionsWidget;

    /**
     * Adds broker fields to an analytics map. It dereferences broker, so without a broker it
     * throws, and each caller's try block absorbs that.
     */
    private void addTrackingParams(Map<String, String> params) {
        params.put("broker_numebr", this.broker.getBrokerNameEn());
        params.put("broker_numebr", this.broker.getBrokerNumber());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity that also implements the listener is kept; any other context leaves
        // listener null.
        if(context instanceof Activity && (Activity)context instanceof EntitySelectionListener) {
            listener = (EntitySelectionListener)getActivity();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(getArguments() != null) {
            broker = (Broker)getArguments().getSerializable("EXTRAS_BROKER");
        }

        numberWidget = findTypedView(R.id.details_number);
        phoneWidget = findTypedView(R.id.details_phone);
        mobileWidget = findTypedView(R.id.details_mobile);
        issueDateWidget = findTypedView(R.id.details_issue_date);
        expiryDateWidget = findTypedView(R.id.details_expiry_date);
        emailWidget = findTypedView(R.id.details_email);
        transactionsWidget = findTypedView(R.id.details_transactions);

        bgOverlay = findTypedView(R.id.broker_details_app_bg);
        // This fragment implements RangeListener and registers as the overlay's callback;
        // onDestroyView unregisters it before the view goes away.
        bgOverlay.setCallBack(this);

        setClickListener(R.id.details_office, this);
        setClickListener(R.id.details_projects, this);
        setClickListener(R.id.details_phone, this);
        setClickListener(R.id.details_mobile, this);
        setClickListener(R.id.details_email, this);
        setClickListener(R.id.btn_req, this);
    }

    @Override
    public final void onRangeSet(int off, int top) {
        Point p = new Point();
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        d.getSize(p);

        int numberCard = getContext().getResources().getDimensionPixelSize(R.dimen.number_card);
        int infoCard = getContext().getResources().getDimensionPixelSize(R.dimen.info_card);

        LinearLayout layout = findTypedView(R.id.details_layout);
        RelativeLayout.LayoutParams p0 = (RelativeLayout.LayoutParams)layout.getLayoutParams();
        // The params are changed in place, so the new margin and widths apply on the next layout
        // pass.
        p0.setMargins(0, top, 0, 0);

        ViewGroup.LayoutParams params = numberWidget.getLayoutParams();
        params.width = (int)((double)p.x - (double)off * 0.97);

        int logoOff = bgOverlay.interpolateX(numberCard);
        params = phoneWidget.getLayoutParams();
        // The int cast truncates: logoOff 100 gives 1080 − 97.5 = 982.5, so the width is 982.
        params.width = (int)((double)p.x - (double)logoOff * 0.975);

        logoOff = bgOverlay.interpolateX(numberCard + infoCard);
        params = mobileWidget.getLayoutParams();
        params.width = (int)((double)p.x - (double)logoOff * 0.970);

        logoOff = bgOverlay.interpolateX(numberCard + infoCard * 2);
        params = issueDateWidget.getLayoutParams();
        params.width = (int)((double)p.x - (double)logoOff * 0.965);

        logoOff = bgOverlay.interpolateX(numberCard + infoCard * 3);
        params = expiryDateWidget.getLayoutParams();
        params.width = (int)((double)p.x - (double)logoOff * 0.960);

        logoOff = bgOverlay.interpolateX(numberCard + infoCard * 4);
        params = emailWidget.getLayoutParams();
        params.width = (int)((double)p.x - (double)logoOff * 0.955);

        // Posting to a Handler on the current thread defers showing and filling the cards to a
        // later message, after this call has returned.
        new Handler().post(new Runnable() {
            public void run() {
                showView(R.id.details_layout);
                // Without a broker the layout is made visible but left empty.
                if(broker != null) {
                    ImageView imageView = findTypedView(R.id.details_image);
                    loadImage(broker.getPhotoUrl(), imageView, R.drawable.ic_no_photo);

                    TextView showTransactions = findTypedView(R.id.details_name);
                    showTransactions.setMovementMethod(new ScrollingMovementMethod());
                    setText2(R.id.details_name, broker.getBrokerName(isHostReady()));

                    String number = broker.getBrokerNumber();
                    String phone = broker.getPhone();
                    String mobile = broker.getMobile();
                    String issueDate = broker.getLicenseIssueDate();
                    String expiryDate = broker.getLicenseExpDate();
                    String email = broker.getEmail();
                    String transactionsCount = broker.getTransactionsCount();

                    // Null fields show as empty text and other values are trimmed; the transaction
                    // count is set unchanged.
                    TextView textView = (TextView)numberWidget.findViewById(R.id.number_text);
                    textView.setText(number != null ? number.trim() : "");

                    textView = (TextView)phoneWidget.findViewById(R.id.info_text);
                    textView.setText(phone != null ? phone.trim() : "");

                    textView = (TextView)mobileWidget.findViewById(R.id.info_text);
                    textView.setText(mobile != null ? mobile.trim() : "");

                    textView = (TextView)issueDateWidget.findViewById(R.id.info_text);
                    textView.setText(issueDate != null ? issueDate.trim() : "");

                    textView = (TextView)expiryDateWidget.findViewById(R.id.info_text);
                    textView.setText(expiryDate != null ? expiryDate.trim() : "");

                    textView = (TextView)emailWidget.findViewById(R.id.info_text);
                    textView.setText(email != null ? email.trim() : "");

                    textView = (TextView)transactionsWidget.findViewById(R.id.transaction_text);
                    textView.setText(transactionsCount);

                    // Routes the transactions button to the btn_transactions case of onClick.
                    transactionsWidget.findViewById(R.id.btn_transactions).setOnClickListener(BrokerDetailsFragment2.this);
                }
            }
        });
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public final void onDestroyView() {
        // Cleared before super so the overlay no longer holds this fragment once its view is
        // destroyed.
        bgOverlay.setCallBack(null);
        super.onDestroyView();
    }

    @Override
    public final void onPartyTypeSelected2(Party.PartyType type) {
        Intent intent = new Intent(getActivity(), NewBuyRequestActivity.class);
        intent.putExtra("CONTRACT_TYPE", ContractType.REQ_BUY.id);
        intent.putExtra("broker", broker);
        intent.putExtra("PARTY_TYPE", type.id);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.usc_stack_in, R.anim.usc_stack_out);
    }

    @Override
    public final void onViewClick(int id) {
        // The request button opens the sale/buy popup below it; every other id goes to the
        // superclass.
        if(id == R.id.btn_req) {
            final BrokerRequestPopup popup = new BrokerRequestPopup(getContext(), R.layout.widget_brk_req_popup);
            // Before Marshmallow the popup is given a transparent background.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            View button = findTypedView(R.id.btn_req);
            final Context context = getContext();
            if(context != null) {
                popup.dismiss();

                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

                Point p = new Point();
                // If the window manager is unavailable the size stays 0, so the popup opens with
                // no horizontal offset.
                if(wm != null) {
                    Display d = wm.getDefaultDisplay();
                    d.getSize(p);
                }
                // The horizontal offset is the full screen width, negated when isHostReady is
                // true.
                int xOff = isHostReady() ? -p.x : p.x;
                popup.showAsDropDown(button, xOff, 0);

                // The buttons get their listener after showing; BrokerRequestPopup.onClick handles
                // both of them.
                popup.contentView.findViewById(R.id.btn_req_sale).setOnClickListener(popup);
                popup.contentView.findViewById(R.id.btn_req_buy).setOnClickListener(popup);

                try {
                    // dim the window behind the popup
                    ViewParent o = popup.getContentView().getParent();
                    View parent;
                    // When the content has a parent view, that parent's layout params are the ones
                    // updated and the popup background is removed; otherwise the content's own
                    // params are used.
                    if(o instanceof View) {
                        parent = (View)o;
                        popup.setBackgroundDrawable(null);
                    } else {
                        parent = popup.getContentView();
                    }
                    WindowManager.LayoutParams lp = (WindowManager.LayoutParams)parent.getLayoutParams();
                    // Assigning the flag replaces any other window flags with dim-behind; a dim
                    // amount of 0.5 darkens the screen behind by half.
                    lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    lp.dimAmount = 0.5f;
                    wm.updateViewLayout(parent, lp);

                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            super.onViewClick(id);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.details_office:
                // The office number is passed to the host as a new filter and is also logged as
                // the Office parameter.
                String number = broker.getOfficeNumber();
                if(listener != null) {
                    listener.onFilterChanged(number);
                }

                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("Office", number);
                    addTrackingParams(params);
                    App.areaLookups().trackEvent("Broker", "ViewOffice", params);
                } catch(Exception ignored) {}
                break;

            case R.id.details_projects:
                if(listener != null) {
                    listener.onBrokerSelected(broker);
                }

                try {
                    Map<String, String> params = new HashMap<>();
                    addTrackingParams(params);
                    App.areaLookups().trackEvent("Broker", "ViewProjects", params);
                } catch(Exception ignored) {}
                break;

            case R.id.details_phone:
                // Dials the broker's phone number; the mobile case below dials the mobile number
                // the same way.
                if(broker != null) {
                    App.areaLookups().dial(broker.getPhone());
                }

                try {
                    Map<String, String> params = new HashMap<>();
                    addTrackingParams(params);
                    App.areaLookups().trackEvent("Broker", "CallPhone", params);
                } catch(Exception ignored) {}
                break;

            case R.id.details_mobile:
                if(broker != null) {
                    App.areaLookups().dial(broker.getMobile());
                }

                try {
                    Map<String, String> params = new HashMap<>();
                    addTrackingParams(params);
                    App.areaLookups().trackEvent("Broker", "CallMobile", params);
                } catch(Exception ignored) {}
                break;

            case R.id.details_email:
                // The email helper receives the broker's address and the current activity.
                if(broker != null) {
                    App.areaLookups().sendEmail(broker.getEmail(), getActivity());
                }

                try {
                    Map<String, String> params = new HashMap<>();
                    addTrackingParams(params);
                    App.areaLookups().trackEvent("Broker", "SendEmail", params);
                } catch(Exception ignored) {}
                break;

            case R.id.btn_transactions:
                // Reached from the transactions widget button wired in the step posted by
                // onRangeSet.
                if(broker != null && listener != null) {
                    listener.onBrokerDetails(broker);
                }

                try {
                    Map<String, String> params = new HashMap<>();
                    addTrackingParams(params);
                    App.areaLookups().trackEvent("Broker", "ViewTransactions", params);
                } catch(Exception ignored) {}
                break;

            default:
                // Ids not handled here fall through to the superclass.
                super.onClick(v);
        }
    }
}
