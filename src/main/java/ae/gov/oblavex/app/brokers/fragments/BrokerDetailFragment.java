/*
 * Shows one broker's details. newInstance puts the broker into the fragment arguments, and
 * onViewCreated reads it back to fill the photo, the name and six info widgets. Taps on the phone,
 * mobile and email rows start a dial or an email and then log an analytics event. A tap on the
 * broker container passes the broker to the hosting context if that context is an
 * EntitySelectionListener.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.Broker;
import ae.gov.oblavex.app.brokers.listeners.EntitySelectionListener;
import ae.gov.oblavex.app.brokers.widget.OfficeBrokerInfoWidget;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

public final class BrokerDetailFragment extends ImageLoadingFragment {

    private Broker broker;

    private OfficeBrokerInfoWidget brokerNumberWidget, brokerPhoneWidget, brokerMobileWidget, licenseIssueWidget, licenseExpiryWidget, brokerEmailWidget;

    /**
     * The broker is stored as a Serializable under EXTRAS_BROKER, so it is kept with the
     * fragment's arguments when the fragment is recreated. onViewCreated reads the same key back.
     */
    public static BrokerDetailFragment newInstance(Broker broker) {
        BrokerDetailFragment fragment = new BrokerDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("EXTRAS_BROKER", broker);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Dereferences broker, so a null broker throws here. Every caller wraps this in try/catch, so
     * the click handler still finishes.
     */
    private void addAnalyticsParams(Map<String, String> options) {
        options.put("broker_numebr", broker.getBrokerNameEn());
        options.put("broker_numebr", broker.getBrokerNumber());
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are null when the fragment was not built through newInstance. Then broker
        // stays null, the fields stay empty, and the click listeners are still set.
        if (getArguments() != null) {
            broker = (Broker) getArguments().getSerializable("EXTRAS_BROKER");
        }
        brokerNumberWidget = (OfficeBrokerInfoWidget) findTypedView(R.id.office_details_broker_number);
        brokerPhoneWidget = (OfficeBrokerInfoWidget) findTypedView(R.id.office_details_broker_phone);
        brokerMobileWidget = (OfficeBrokerInfoWidget) findTypedView(R.id.office_details_broker_mobile);
        licenseIssueWidget = (OfficeBrokerInfoWidget) findTypedView(R.id.office_details_broker_issue);
        licenseExpiryWidget = (OfficeBrokerInfoWidget) findTypedView(R.id.office_details_broker_expiry);
        brokerEmailWidget = (OfficeBrokerInfoWidget) findTypedView(R.id.office_details_broker_email);

        // The fragment is the listener for all four views, and onClick picks the action by view
        // id.
        setClickListener(R.id.office_details_broker_phone, this);
        setClickListener(R.id.office_details_broker_mobile, this);
        setClickListener(R.id.office_details_broker_email, this);
        setClickListener(R.id.broker_container, this);

        if (broker != null) {
            ImageView brokerPhotoView = (ImageView) findTypedView(R.id.office_details_broker_image);
            loadImage(broker.getPhotoUrl(), brokerPhotoView, R.drawable.ic_no_photo);
            setText2(R.id.office_details_broker_name, broker.getBrokerName(isHostReady()));

            String brokerNumber = broker.getBrokerNumber();
            String brokerPhone = broker.getPhone();
            String brokerMobile = broker.getMobile();
            String licenseIssue = broker.getLicenseIssueDate();
            String licenseExpiry = broker.getLicenseExpDate();
            String brokerEmail = broker.getEmail();


            // Each value is trimmed, and null becomes an empty string, so no widget title is ever
            // set to null. For example, " 12345 " shows as "12345".
            brokerNumberWidget.setTitle(brokerNumber != null ? brokerNumber.trim() : "");
            brokerPhoneWidget.setTitle(brokerPhone != null ? brokerPhone.trim() : "");
            brokerMobileWidget.setTitle(brokerMobile != null ? brokerMobile.trim() : "");
            licenseIssueWidget.setTitle(licenseIssue != null ? licenseIssue.trim() : "");
            licenseExpiryWidget.setTitle(licenseExpiry != null ? licenseExpiry.trim() : "");
            brokerEmailWidget.setTitle(brokerEmail != null ? brokerEmail.trim() : "");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_office_broker;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        // The base class click handling runs first, for every click, and then the broker-specific
        // cases run.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.office_details_broker_phone:
                // Without a broker the dial is skipped, but the analytics block below still runs.
                if (broker != null)
                    App.getApp().dial(broker.getPhone());

                // A tracking error, including one from a null broker, is swallowed so it cannot
                // propagate out of the click handler.
                try {
                    Map<String, String> options = new HashMap<>();
                    addAnalyticsParams(options);
                    App.getApp().trackScreen("Broker", "CallPhone", options);
                } catch (Exception ignored) {
                }

                break;
            case R.id.office_details_broker_mobile:
                if (broker != null)
                    App.getApp().dial(broker.getMobile());

                try {
                    Map<String, String> options = new HashMap<>();
                    addAnalyticsParams(options);
                    App.getApp().trackScreen("Broker", "CallMobile", options);
                } catch (Exception ignored) {
                }
                break;
            case R.id.office_details_broker_email:
                if (broker != null) {
                    App.getApp();
                    // sendEmail is called statically and is given the hosting activity.
                    App.sendEmail(broker.getEmail(), getActivity());
                }
                try {
                    Map<String, String> options = new HashMap<>();
                    addAnalyticsParams(options);
                    App.getApp().trackScreen("Broker", "SendEmail", options);
                } catch (Exception ignored) {
                }


                break;
            case R.id.broker_container:

                // Only a host that implements EntitySelectionListener receives the contact
                // request; with any other host the tap does nothing. The broker is passed even
                // when it is null.
                if (getContext() != null && getContext() instanceof EntitySelectionListener)
                    ((EntitySelectionListener) getContext()).onBrokerContact(broker);
                break;
        }
    }
}
