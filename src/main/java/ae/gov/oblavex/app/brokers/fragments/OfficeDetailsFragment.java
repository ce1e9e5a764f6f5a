/*
 * Shows one real estate office, chosen by the office number in the fragment arguments, together
 * with the brokers registered under it. After the view is created, two posted runnables each start
 * a SearchTask. One fetches the office and fills the name, number, phone, fax, license dates, rank
 * badge, activity list and logo. The other fetches brokers, keeps those whose office number
 * matches, and binds the same list to a thumbnail recycler and a summary pager that follow each
 * other's position. The first request sets office, which the phone click reads; the second sets
 * brokers, which onPageSelected reads; the overlay sizes the info widgets through onRangeSet.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.evdevio.android.analytics.Analytics;
import ae.evdevio.android.framework.utils.DrawableUtils;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.adapters.BrokerSummaryPagerAdapter;
import ae.gov.oblavex.app.brokers.adapters.DataItemImageAdapter;
import ae.gov.oblavex.app.brokers.task.ApiTask;
import ae.gov.oblavex.app.brokers.task.SearchTask;
import ae.gov.oblavex.app.brokers.entity.Broker;
import ae.gov.oblavex.app.brokers.entity.OfficeActivity;
import ae.gov.oblavex.app.brokers.entity.RealEstateOffice;
import ae.gov.oblavex.app.brokers.entity.request.BrokerSearchRequest;
import ae.gov.oblavex.app.brokers.entity.request.OfficeDetailsRequest;
import ae.gov.oblavex.app.brokers.entity.response.BaseResponse;
import ae.gov.oblavex.app.brokers.entity.response.SearchResponse;
import ae.gov.oblavex.app.brokers.listeners.EntitySelectionListener;
import ae.gov.oblavex.app.brokers.listeners.RangeListener;
import ae.gov.oblavex.app.brokers.listeners.TitleProvider;
import ae.gov.oblavex.app.brokers.widget.AppBgOverlayView;
import ae.gov.oblavex.app.brokers.widget.BrokerInfoWidget;
import ae.gov.oblavex.app.brokers.widget.BrokerNumberWidget;
import ae.gov.oblavex.app.brokers.widget.CustomRecyclerView;
import ae.gov.oblavex.app.developers.lib.ui.ImageUrlBuilder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OfficeDetailsFragment extends ImageLoadingFragment implements RangeListener, TitleProvider, ViewPager.OnPageChangeListener {

    /**
     * Set only when the host activity implements EntitySelectionListener; onDestroyView calls
     * clearSelection on it and then drops it.
     */
    private EntitySelectionListener callback;
    private AppBgOverlayView bgOverlay;

    /**
     * The number is stored under "EXTRAS_OFFICE_NUMBER", the key onViewCreated reads back; a null
     * or blank number means neither request is ever sent.
     */
    public static OfficeDetailsFragment newInstance(String str) {
        OfficeDetailsFragment officeDetailsFragment = new OfficeDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRAS_OFFICE_NUMBER", str);
        officeDetailsFragment.setArguments(bundle);
        return officeDetailsFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_office_details;
    }

    /**
     * Kept as passed, untrimmed: the office request trims it, but the broker request and the
     * broker filter use it as is.
     */
    String officeNumber;
    /**
     * Null until the office request succeeds and returns at least one office.
     */
    RealEstateOffice office;
    CustomRecyclerView picsRecycler;
    ViewPager brokersPager;
    /**
     * The filtered list handed to both adapters, so a pager index and a recycler position name the
     * same broker.
     */
    List<Broker> brokers;
    BrokerNumberWidget numberWidget;
    BrokerInfoWidget phoneWidget;
    BrokerInfoWidget faxWidget;
    BrokerInfoWidget issueDateWidget;
    BrokerInfoWidget expiryDateWidget;
    AppCompatImageView logoImage;

    @Override
    public CharSequence getLabel() {
        return getText(R.string.office_details);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast uses getActivity() rather than context, so the listener is only taken when the
        // attached context is itself the activity.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity instanceof EntitySelectionListener) {
                this.callback = (EntitySelectionListener) getActivity();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        picsRecycler = findTypedView(R.id.pics_recycler_view);
        // A recycler position change moves the pager, whose onPageSelected scrolls the recycler
        // back to that position, keeping the two in step.
        picsRecycler.setListener(new CustomRecyclerView.PositionChangedListener() {
            @Override
            public void onPositionChanged(int pos) {
                brokersPager.setCurrentItem(pos);
            }
        });

        brokersPager = findTypedView(R.id.office_details_brokers_pager);
        brokersPager.addOnPageChangeListener(this);

        numberWidget = findTypedView(R.id.office_details_number);
        phoneWidget = findTypedView(R.id.office_details_phone);
        faxWidget = findTypedView(R.id.office_details_fax);
        logoImage = findTypedView(R.id.re_office_logo);
        issueDateWidget = findTypedView(R.id.office_details_issue_date);
        expiryDateWidget = findTypedView(R.id.office_details_expiry_date);
        bgOverlay = findTypedView(R.id.office_details_app_bg);
        // The overlay reports its measured position through onRangeSet, which sizes the info
        // widgets.
        bgOverlay.setCallBack(this);

        // Only the phone widget is clickable; onClick handles no other id.
        setClickListener(R.id.office_details_phone, this);

        if (getArguments() != null) {
            this.officeNumber = getArguments().getString("EXTRAS_OFFICE_NUMBER");
            // Posting defers both requests until the current main-thread message finishes, so the
            // views found above are in place; the two requests then run independently and may
            // complete in either order.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (officeNumber != null && !officeNumber.trim().isEmpty()) {
                        new SearchTask(getActivity()).callWith(new ApiTask.DefaultResultHandler() {
                            @Override
                            public void onSuccess(BaseResponse response, ApiTask apiTask) {
                                SearchResponse clSearchResponse = (SearchResponse) response;
                                if (clSearchResponse != null) {
                                    if (clSearchResponse.getResponse() != null) {
                                        // Only the first returned office is shown; an empty or
                                        // missing list leaves every office section hidden.
                                        if (clSearchResponse.getResponse().getOffices() != null && clSearchResponse.getResponse().getOffices().size() > 0) {
                                            office = clSearchResponse.getResponse().getOffices().get(0);
                                            // The response may arrive after the fragment has been
                                            // detached, so views are touched only while it is
                                            // still added and has an activity.
                                            if (isAdded() && getActivity() != null && office != null) {
                                                TextView textView = findTypedView(R.id.office_details_name);
                                                textView.setMovementMethod(new ScrollingMovementMethod());
                                                // A fixed maximum height with a scrolling movement
                                                // method lets a long office name scroll inside the
                                                // card instead of pushing the layout down.
                                                textView.setMaxHeight((int) getContext().getResources().getDimension(R.dimen.office_details_text_ht));
                                                setText3(textView, office.getOfficeName(isHostReady()));

                                                String number = office.getOfficeNumber();
                                                String phone = office.getPhone();
                                                String fax = office.getFax();
                                                String issueDt = office.getLicenseIssueDate();
                                                String expDt = office.getLicenseExpDate();
                                                ((TextView) numberWidget.findViewById(R.id.number_text)).setText(number != null ? number.trim() : "");
                                                ((TextView) phoneWidget.findViewById(R.id.info_text)).setText(phone != null ? phone.trim() : "");
                                                ((TextView) faxWidget.findViewById(R.id.info_text)).setText(fax != null ? fax.trim() : "");

                                                ((TextView) issueDateWidget.findViewById(R.id.info_text)).setText(issueDt != null ? issueDt.trim() : "");
                                                ((TextView) expiryDateWidget.findViewById(R.id.info_text)).setText(expDt != null ? expDt.trim() : "");

                                                Integer rank = office.getRank();
                                                ImageView imgView = findTypedView(R.id.office_details_rank);
                                                // Ranks 1 to 4 pick gold, silver, bronze and general
                                                // badges; any other value leaves the image as the
                                                // layout defines it.
                                                switch (rank) {
                                                    case 1:
                                                        imgView.setImageResource(R.drawable.ic_gold);
                                                        break;
                                                    case 2:
                                                        imgView.setImageResource(R.drawable.ic_silver);
                                                        break;
                                                    case 3:
                                                        imgView.setImageResource(R.drawable.ic_bronze);
                                                        break;
                                                    case 4:
                                                        imgView.setImageResource(R.drawable.ic_general);
                                                        break;
                                                }

                                                // These sections are revealed only after their text
                                                // has been filled, so empty cards are never shown.
                                                showView(R.id.office_details_issue_date);
                                                showView(R.id.office_details_expiry_date);
                                                showView(R.id.office_details);
                                                showActivities(office.getActivities());

                                                // The logo is resized to a details_img_size square
                                                // and center-cropped, shows the office icon while
                                                // loading, and is not written to Picasso's memory
                                                // cache.
                                                Picasso.with(getContext2()).
                                                        load(ImageUrlBuilder.build(office.LogoUrl))
                                                        .resizeDimen(R.dimen.details_img_size, R.dimen.details_img_size).centerCrop()
                                                        .placeholder(DrawableUtils.getDrawable(getContext2(), R.drawable.ic_office))
                                                        .memoryPolicy(MemoryPolicy.NO_STORE, new MemoryPolicy[0])
                                                        .into(logoImage, null);

                                                RealEstateOffice office1 = office;
                                                Map<String, String> map = new HashMap<>();
                                                map.put("office_numebr", office1.getOfficeNumber());
                                                map.put("office_name", office1.getOfficeNameEn());

                                                // Records the detail view with the office number and
                                                // English name.
                                                App.areaLookups().trackScreen("Offices", "ViewDetails", map);
                                            }
                                        }
                                    }
                                }
                            }

                            // A failed office request is ignored, leaving the office sections
                            // hidden.
                            @Override
                            public void onFailure(BaseResponse response, ApiTask task) {

                            }
                        }, new OfficeDetailsRequest(officeNumber.trim()));
                    }
                }
            });

            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (officeNumber != null && !officeNumber.trim().isEmpty()) {
                        BrokerSearchRequest brokerRequest = new BrokerSearchRequest();
                        // The office number goes through the request's office-name field; the
                        // exact match is then done locally on each broker's office number.
                        brokerRequest.setOfficeName(officeNumber);
                        new SearchTask(getActivity()).callWith(new ApiTask.DefaultResultHandler() {
                            @Override
                            public void onSuccess(BaseResponse searchResponse, ApiTask task) {
                                List<Broker> temp = ((SearchResponse) searchResponse).getResponse().getBrokers();
                                // keep only the brokers registered under this office
                                List<Broker> filtered = new ArrayList<Broker>();
                                if (temp != null) {
                                    for (Broker b : temp) {
                                        // The comparison ignores case, so a broker with "ab12"
                                        // matches an office number "AB12", but surrounding spaces
                                        // in either value prevent a match.
                                        if (b.getOfficeNumber().equalsIgnoreCase(officeNumber)) {
                                            filtered.add(b);
                                        }
                                    }
                                }
                                // Skips binding when the fragment has been detached while the
                                // request ran.
                                if (isAdded()) {
                                    try {
                                        brokers = filtered;
                                        // With no matching brokers, brokers becomes an empty list
                                        // and the recycler and pager stay hidden.
                                        if (filtered.size() > 0) {
                                            DataItemImageAdapter dataItemImageAdapter = new DataItemImageAdapter(getActivity(), filtered, R.drawable.ic_no_photo);
                                            picsRecycler.setAdapter(dataItemImageAdapter);

                                            BrokerSummaryPagerAdapter adapter = new BrokerSummaryPagerAdapter(new android.support.v4.app.FragmentManager(getChildFragmentManager()), filtered);
                                            brokersPager.setAdapter(adapter);

                                            showView(R.id.office_details_recycler);
                                            showView(R.id.office_details_brokers_layout);
                                            // Run by hand for page 0 so the first broker gets the
                                            // same recycler scroll and tracking event as later
                                            // pages.
                                            onPageSelected(0);

                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }

                            @Override
                            public void onFailure(BaseResponse response, ApiTask task) {

                            }
                        }, brokerRequest);
                    }
                }
            });
        }

    }

    /**
     * Builds a bullet list of activity names in the host's language, one per line, with no newline
     * after the last entry: ["Sale", "Lease"] gives "• Sale\n• Lease". Names that are null or
     * empty are skipped, so if the last name is skipped the previous line keeps its trailing
     * newline. The view is shown even when the list is null or empty, keeping whatever text the
     * layout holds.
     */
    private void showActivities(List<OfficeActivity> activities) {

        if (!isAdded()) {
            return;
        }

        TextView textView = findTypedView(R.id.office_details_activities);
        textView.setMovementMethod(new ScrollingMovementMethod());
        showView(R.id.office_details_activities);
        if (activities != null && activities.size() > 0) {
            String text = "";
            String activityName;
            for (int i = 0; i < activities.size(); i++) {
                activityName = activities.get(i).getActivityName(isHostReady());
                if (activityName != null && !TextUtils.isEmpty(activityName)) {
                    if (i == activities.size() - 1) {
                        text = text + "\u2022 " + activityName.trim();
                    } else {
                        text = text + "\u2022 " + activityName.trim() + "\n";
                    }
                }
            }
            textView.setText(text);
        }
    }

    /**
     * Dials only once the office has loaded; the tracking call that follows reads office as well,
     * and when it is still null the raised exception is swallowed, so nothing is tracked.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.office_details_phone:
                if (office != null) {
                    App.areaLookups().dial(office.getPhone());
                }

                try {
                    RealEstateOffice office1 = office;

                    Map<String, String> map = new HashMap<>();
                    map.put("office_numebr", office1.getOfficeNumber());
                    map.put("office_name", office1.getOfficeNameEn());

                    App.areaLookups().trackScreen("Broker", "CallPhone", map);
                } catch (Exception ignored) {

                }

                break;


        }

    }

    /**
     * Receives the overlay's left and top and lays the cards out to follow its edge. The layout's
     * top margin becomes top, and each widget's width is the screen width minus a scaled x: the
     * number card uses left times 0.970, and each later card uses the overlay's interpolated x at
     * its cumulative offset (number_w, then plus info_w per card) times a factor that drops from
     * 0.975 to 0.960. For a 1080-pixel screen and left of 200, the number card becomes 1080 − 194
     * = 886 pixels wide.
     */
    @Override
    public void onRangeSet(int left, int top) {
        Point point = new Point();
        // Fills point with the display size in pixels; only its x is used.
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);

        int number_w = getContext().getResources().getDimensionPixelSize(R.dimen.number_card);
        int info_w = getContext().getResources().getDimensionPixelSize(R.dimen.info_card);

        LinearLayout layout = findTypedView(R.id.office_details_layout);
        ((RelativeLayout.LayoutParams) layout.getLayoutParams()).setMargins(0, top, 0, 0);

        // Widths are changed on the existing layout params objects in place, not by setting new
        // params.
        ViewGroup.LayoutParams params = numberWidget.getLayoutParams();

        params.width = (int) (point.x - left * .970);
        int interpolation = bgOverlay.interpolateX(number_w);
        params = phoneWidget.getLayoutParams();
        params.width = (int) (point.x - interpolation * .975);

        interpolation = bgOverlay.interpolateX(number_w + info_w);
        params = faxWidget.getLayoutParams();
        params.width = (int) (point.x - interpolation * .970);

        interpolation = bgOverlay.interpolateX(number_w + info_w * 2);
        params = issueDateWidget.getLayoutParams();
        params.width = (int) (point.x - interpolation * .965);

        interpolation = bgOverlay.interpolateX(number_w + info_w * 3);
        params = expiryDateWidget.getLayoutParams();
        params.width = (int) (point.x - interpolation * .960);

        // The layout is revealed on a later message, after all the width changes above have been
        // made.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                showView(R.id.office_details_layout);
            }
        });
    }

    /**
     * Clears the host's selection as this view goes away, then drops the listener so the fragment
     * keeps no reference to the activity.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.callback != null) {
            this.callback.clearSelection();
        }
        this.callback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracked on every resume, not just the first display.
        Analytics.trackScreen("OfficeDetails");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Scrolls the thumbnail recycler to the selected page and records the broker shown there.
     */
    @Override
    public void onPageSelected(int position) {
        // Null before onViewCreated has run.
        if (picsRecycler != null) {
            picsRecycler.getLayoutManager().scrollToPosition(position);
        }

        // A position outside the brokers list throws, and the exception is printed rather than
        // passed on.
        try {
            if (this.brokers != null) {
                Broker broker = this.brokers.get(position);

                Map<String, String> map = new HashMap<>();
                map.put("broker_numebr", broker.getBrokerNumber());
                map.put("broker_name", broker.getBrokerNameEn());

                App.areaLookups().trackScreen("Brokers", "ViewByOffice", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Puts the office details label back as the activity title whenever the fragment stops.
        getActivity().setTitle(getText(R.string.office_details));
    }
}
