/*
 * Shows one real estate office's number, phone, fax, rank badge and logo, using the office that
 * newInstance put into the fragment arguments. onViewCreated reads the office, finds the card
 * widgets, registers with the overlay for its range callback and binds the data once. When the
 * overlay calls onRangeSet, the card column is moved down to the overlay's y position and each
 * card's width is fitted to the overlay edge. On a later message-loop turn the layout is shown and
 * the data is bound again. A click on the details button passes the office number to the host
 * activity's listener, and a click on the phone card dials the number and logs an analytics event.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.evdevio.android.framework.contact.BaseFragment;
import ae.evdevio.android.framework.utils.DrawableUtils;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.listeners.EntitySelectionListener;
import ae.gov.oblavex.app.brokers.listeners.RangeListener;
import ae.gov.oblavex.app.brokers.entity.RealEstateOffice;
import ae.gov.oblavex.app.brokers.widget.AppBgOverlayView;
import ae.gov.oblavex.app.brokers.widget.BrokerInfoWidget;
import ae.gov.oblavex.app.brokers.widget.BrokerNumberWidget;
import ae.gov.oblavex.app.developers.lib.utils.UrlUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public final class OfficeDetailsFragment2 extends BaseFragment implements RangeListener {

    private BrokerNumberWidget numberWidget;
    private BrokerInfoWidget phoneWidget;
    private BrokerInfoWidget faxWidget;
    private AppCompatImageView logoView;
    /**
     * Read from the arguments in onViewCreated and null when no arguments were set, in which case
     * loadDetails does nothing and onClick skips dialing.
     */
    private RealEstateOffice office;
    private AppBgOverlayView overlay;
    /**
     * Set in onAttach only when the host activity implements EntitySelectionListener and cleared
     * in onDetach, so every use has to check it for null.
     */
    private EntitySelectionListener listener;

    /**
     * Stores the office in the argument bundle under the same key that onViewCreated reads, so the
     * office is kept when the framework re-creates the fragment.
     */
    public static OfficeDetailsFragment2 newInstance(RealEstateOffice office) {
        OfficeDetailsFragment2 fragment = new OfficeDetailsFragment2();

        Bundle args = new Bundle();
        args.putSerializable("EXTRAS_REAL_ESTATE_OFFICE", office);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Maps ranks 1 to 4 to badge drawables; any other rank leaves the image view showing whatever
     * it already had.
     */
    private void setRankIcon(Integer rank) {
        ImageView rankView = (ImageView) findView(R.id.office_details_rank);
        switch (rank) {
            case 1:
                rankView.setImageResource(R.drawable.ic_gold);
                return;
            case 2:
                rankView.setImageResource(R.drawable.ic_silver);
                return;
            case 3:
                rankView.setImageResource(R.drawable.ic_bronze);
                return;
            case 4:
                rankView.setImageResource(R.drawable.ic_general);
        }
    }

    /**
     * Runs from onViewCreated and again after onRangeSet, so every step here must give the same
     * result when repeated. A null number, phone or fax is shown as empty text, and other values
     * are trimmed, so " 0123 " displays as "0123".
     */
    final void loadDetails() {
        if (office != null) {
            TextView officeNameView = (TextView) findView(R.id.office_details_name);
            // Lets a long office name scroll inside its text view instead of being cut off.
            officeNameView.setMovementMethod(new ScrollingMovementMethod());

            setText2(R.id.office_details_name, office.getOfficeName(isHostReady()));

            String number = office.getOfficeNumber();
            String phone = office.getPhone();
            String fax = office.getFax();

            TextView numberView = numberWidget.findViewById(R.id.number_text);
            numberView.setText(number != null ? number.trim() : "");

            TextView phoneView = phoneWidget.findViewById(R.id.info_text);
            phoneView.setText(phone != null ? phone.trim() : "");

            TextView faxView = faxWidget.findViewById(R.id.info_text);
            faxView.setText(fax != null ? fax.trim() : "");

            setRankIcon(office.getRank());

            // The details button is shown and wired only once there is an office to filter by.
            showView(R.id.office_details_view_details);
            setClickListener(R.id.office_details_view_details, this);

            // The logo loads only while a host activity exists, because that activity also
            // supplies the placeholder drawable.
            FragmentActivity activity = getHostActivity();
            if (activity != null) {
                // Picasso loads the URL built from LogoUrl, scales it to a details_img_size square
                // and centre-crops it, while NO_STORE keeps the decoded bitmap out of Picasso's
                // memory cache.
                Picasso.with(getContext())
                        .load(UrlUtils.buildUrl(office.LogoUrl))
                        .resizeDimen(R.dimen.details_img_size, R.dimen.details_img_size)
                        .centerCrop()
                        .placeholder(DrawableUtils.getDrawable(activity, R.drawable.ic_office))
                        .memoryPolicy(MemoryPolicy.NO_STORE, new MemoryPolicy[0])
                        .into(logoView, null);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The type test uses the context passed in, and the cast uses getActivity(), which refers
        // to that same host once super.onAttach has run.
        if (context instanceof Activity) {
            if (((Activity) context) instanceof EntitySelectionListener) {
                listener = (EntitySelectionListener) getActivity();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            office = (RealEstateOffice) getArguments().getSerializable("EXTRAS_REAL_ESTATE_OFFICE");
        }

        numberWidget = (BrokerNumberWidget) findView(R.id.office_details_number);
        phoneWidget = (BrokerInfoWidget) findView(R.id.office_details_phone);
        faxWidget = (BrokerInfoWidget) findView(R.id.office_details_fax);
        overlay = (AppBgOverlayView) findView(R.id.office_details_app_bg);
        logoView = (AppCompatImageView) findView(R.id.re_office_logo);
        // Makes the overlay call onRangeSet here; until that call the cards keep their layout
        // sizes.
        overlay.setCallBack(this);

        setClickListener(R.id.office_details_phone, this);

        loadDetails();
    }

    /**
     * The overlay reports a point on its edge, and yPosition becomes the top margin of the card
     * column. Each card's width is the screen width minus a scaled overlay x taken at that card's
     * top edge. For example, on a 1080 px wide screen with xPosition 200, the number card is 1080
     * - 194 = 886 px wide.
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
                ((LinearLayout) findView(R.id.office_details_layout)).getLayoutParams();
        layoutParams.setMargins(0, yPosition, 0, 0);

        // Size each card from the overlay's x position at that card's height
        ViewGroup.LayoutParams numberParams = numberWidget.getLayoutParams();
        numberParams.width = (int) (point.x - (xPosition * 0.97));


        // The phone card starts below the number card, so the overlay edge is sampled at
        // numberCardH; the fax card below it is sampled at numberCardH + infoCardH.
        int phoneAppBgXPosition = overlay.interpolateX(numberCardH);
        ViewGroup.LayoutParams phoneParams = phoneWidget.getLayoutParams();
        phoneParams.width = (int) (point.x - (phoneAppBgXPosition * 0.975));

        int faxAppBgXPosition = overlay.interpolateX(numberCardH + infoCardH);
        ViewGroup.LayoutParams faxParams = faxWidget.getLayoutParams();
        faxParams.width = (int) (point.x - (faxAppBgXPosition * 0.97));


        // Posting to the current thread's looper delays showing the layout and rebinding until
        // after this callback returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                showView(R.id.office_details_layout);
                loadDetails();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_re_office_details;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * The details button sends the office number to the listener as a filter value. The phone card
     * dials first and only then logs CallPhone, and any analytics exception is swallowed so it
     * cannot undo or block the call.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.office_details_view_details:
                if (listener != null) {
                    listener.onFilterChanged(office.getOfficeNumber());
                }
                break;

            case R.id.office_details_phone:
                if (office != null) {
                    App.areaLookups().dial(office.getPhone());
                    try {
                        Map<String, String> values = new HashMap<>();
                        values.put("office_numebr", office.getOfficeNumber());
                        App.areaLookups().trackScreen("Office", "CallPhone", values);
                    } catch (Exception ignored) {

                    }
                }
                break;
        }
    }
}
