/*
 * Shows a property's details from a CertificateValidationInfo that newInstance puts into the
 * fragment arguments: number, type with icon, building name, area, a colour-coded status, and a
 * block-chain marker when the certificate has that flag. onViewCreated reads the certificate,
 * finds the five card widgets and registers with the overlay, but binds no data itself. Only when
 * the overlay calls onRangeSet are the cards moved down and sized to the overlay edge. The layout
 * is then shown and bound on a later message-loop turn, so nothing appears before the overlay
 * reports its range.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.evdevio.android.analytics.Analytics;
import ae.evdevio.android.framework.contact.BaseFragment;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.listeners.RangeListener;
import ae.gov.oblavex.app.brokers.listeners.TitleProvider;
import ae.gov.oblavex.app.brokers.entity.CertificateValidationInfo;
import ae.gov.oblavex.app.brokers.widget.AppBgOverlayView;
import ae.gov.oblavex.app.brokers.widget.BrokerInfoWidget;
import ae.gov.oblavex.app.brokers.widget.BrokerNumberWidget;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class PropertyInfoFragment extends BaseFragment implements RangeListener, TitleProvider {

    private AppBgOverlayView overlay;

    BrokerNumberWidget numberWidget;

    BrokerInfoWidget typeWidget;

    BrokerInfoWidget nameWidget;

    BrokerInfoWidget locationWidget;

    BrokerInfoWidget statusWidget;

    /**
     * Null when the arguments are missing, in which case bindCertificate leaves every view as it
     * was laid out.
     */
    CertificateValidationInfo certificate;

    public static PropertyInfoFragment newInstance(CertificateValidationInfo certificate) {
        PropertyInfoFragment fragment = new PropertyInfoFragment();

        Bundle args = new Bundle();
        args.putSerializable("EXTRAS_CERTIFICATE_INFO", certificate);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Fills each card from the certificate. The type card is filled only when the type id maps to
     * a PropertyTypeEnum value; otherwise its icon and text stay as laid out.
     */
    private void bindCertificate() {
        if (certificate != null) {
            setText2(R.id.property_name, certificate.getBuildingName());
            TextView number = numberWidget.findViewById(R.id.number_text);
            number.setText(certificate.getPropertyNumber());

            CertificateValidationInfo.PropertyTypeEnum propType =
                    CertificateValidationInfo.PropertyTypeEnum.getPropertyType(certificate.getPropertyTypeId());
            if (propType != null) {
                ImageView icon = typeWidget.findViewById(R.id.info_icon);
                icon.setImageResource(propType.getIcon());

                TextView type = typeWidget.findViewById(R.id.info_text);
                type.setText(propType.getType());
            }

            TextView name = nameWidget.findViewById(R.id.info_text);
            name.setText(certificate.getBuildingName());

            TextView area = locationWidget.findViewById(R.id.info_text);
            area.setText(certificate.getAreaDisplayName());

            TextView status = statusWidget.findViewById(R.id.info_text);
            status.setText(certificate.getPropertyStatus());
            // The status enum turns the status id into a colour string, which Color.parseColor
            // must accept in a form such as "#RRGGBB"; a string it cannot parse throws
            // IllegalArgumentException.
            String color = CertificateValidationInfo.PropertyStatusEnum.getColor(certificate.getPropertyStatusId());

            View statusTextContainer = statusWidget.findViewById(R.id.info_text_layout);
            statusTextContainer.setBackgroundColor(Color.parseColor(color));

            // This code only ever shows the wrapper and never hides it, so without the flag the
            // wrapper keeps its layout visibility.
            if (certificate.isValidatedFromBlockChain()) {
                showView(R.id.block_chain_wrapper);
            }
        }
    }

    @Override
    public CharSequence getLabel() {
        return getString(R.string.property_information);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            certificate = (CertificateValidationInfo) getArguments().getSerializable("EXTRAS_CERTIFICATE_INFO");
        }

        numberWidget = (BrokerNumberWidget) findView(R.id.property_number);
        typeWidget = (BrokerInfoWidget) findView(R.id.property_type);
        nameWidget = (BrokerInfoWidget) findView(R.id.property_info_name);
        locationWidget = (BrokerInfoWidget) findView(R.id.property_location);
        statusWidget = (BrokerInfoWidget) findView(R.id.property_status);

        overlay = (AppBgOverlayView) findView(R.id.property_details_app_bg);
        // Registers for onRangeSet, which is the only path that sizes, shows and binds the cards.
        overlay.setCallBack(this);
    }

    /**
     * Fits five cards to the overlay edge, with yPosition as the column's top margin. The number
     * card uses xPosition, and each card below it samples the overlay at its own top edge with its
     * own factor. For example, with number_card 100 px and info_card 80 px, the status card
     * samples interpolateX(100 + 240) = interpolateX(340).
     */
    @Override
    public void onRangeSet(int xPosition, int yPosition) {
        Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        int numberCardH = getContext().getResources().
                getDimensionPixelSize(R.dimen.number_card);

        int infoCardH = getContext().getResources().
                getDimensionPixelSize(R.dimen.info_card);

        RelativeLayout.LayoutParams layoutParams
                = (RelativeLayout.LayoutParams)
                ((LinearLayout) findView(R.id.property_details_layout)).getLayoutParams();
        layoutParams.setMargins(0, yPosition, 0, 0);

        // Size each card from the overlay's x position at that card's height
        ViewGroup.LayoutParams numberParams = numberWidget.getLayoutParams();
        numberParams.width = (int) (point.x - (xPosition * 0.97));


        int numberAppBgXPosition = overlay.interpolateX(numberCardH);
        ViewGroup.LayoutParams typeParams = typeWidget.getLayoutParams();
        typeParams.width = (int) (point.x - (numberAppBgXPosition * 0.975));

        int nameAppBgXPosition = overlay.interpolateX(numberCardH + infoCardH);
        ViewGroup.LayoutParams nameParams = nameWidget.getLayoutParams();
        nameParams.width = (int) (point.x - (nameAppBgXPosition * 0.97));

        // Location is the third info card, so two info-card heights lie above it, plus the number
        // card.
        int locationAppBgXPosition = overlay.interpolateX(numberCardH + (infoCardH * 2));
        ViewGroup.LayoutParams locationParams = locationWidget.getLayoutParams();
        locationParams.width = (int) (point.x - (locationAppBgXPosition * 0.965));

        int statusAppBgXPosition = overlay.interpolateX(numberCardH + (infoCardH * 3));
        ViewGroup.LayoutParams statusParams = statusWidget.getLayoutParams();
        statusParams.width = (int) (point.x - (statusAppBgXPosition * 0.96));

        // Binding happens here only after sizing, so the content and its final widths appear
        // together.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                showView(R.id.property_details_layout);
                bindCertificate();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_property_info;
    }

    /**
     * Logs the screen view each time the fragment resumes, not only when the data is first shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackScreen("OwnershipCertificateResult");
    }
}
