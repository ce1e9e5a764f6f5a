/*
 * Runs the broker dashboard: it wires menu taps to other screens or contract-type dialogs, loads
 * the broker card, and shows a badge with a record count. During onCreate the broker number is
 * read from the stored user profile. That number drives the broker card request, which fills in
 * the photo, names and QR image, and the filter request in onResume, which updates the
 * pending-request badge. The card response also stores validateUrl, which onClick later reads when
 * the QR image is tapped. Starting a new permit first asks the server whether it is allowed; a
 * successful permit screen returns with request code 51, which onActivityResult turns into a jump
 * to the permits list.
 */
package ae.gov.oblavex.app.brokers.activities;

import ae.evdevio.android.analytics.Analytics;
import ae.evdevio.android.framework.utils.DialogUtils;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.ActivityClasses;
import ae.evdevio.usc.controllers.DocumentController;
import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.entity.Filter;
import ae.evdevio.usc.entity.LocaleValue;
import ae.evdevio.usc.entity.contract.Party;
import ae.evdevio.usc.entity.request.FilterRequest;
import ae.evdevio.usc.entity.response.WrapperContractResponse;
import ae.evdevio.usc.fragment.BuyerSelectionFragment;
import ae.evdevio.usc.fragment.ContractATypeSelectionFragment;
import ae.evdevio.usc.task.BaseTask;
import ae.evdevio.usc.task.FilterTask;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.activities.contract.ContractSelectorActivity;
import ae.gov.oblavex.app.brokers.activities.contract.MyContractsActivity;
import ae.gov.oblavex.app.brokers.activities.contract.PendingRequestActivity;
import ae.gov.oblavex.app.brokers.task.ApiTask;
import ae.gov.oblavex.app.brokers.task.BrokerCardTask;
import ae.gov.oblavex.app.brokers.task.QrCodeTask;
import ae.gov.oblavex.app.brokers.task.ValidatePermitTask;
import ae.gov.oblavex.app.brokers.entity.BrokerCardEntity;
import ae.gov.oblavex.app.brokers.entity.request.BrokerCardRequest;
import ae.gov.oblavex.app.brokers.entity.request.ValidatePermitRequest;
import ae.gov.oblavex.app.brokers.entity.response.BaseResponse;
import ae.gov.oblavex.app.brokers.entity.response.BrokerCardResponse;
import ae.gov.oblavex.app.brokers.entity.response.ValidatePermitResponse;
import ae.gov.oblavex.app.brokers.entity.user.UserProfile;
import ae.gov.oblavex.app.brokers.entity.user.UserSessionManager;
import ae.gov.oblavex.app.brokers.listeners.SelectionListener;
import ae.gov.oblavex.app.brokers.widget.BadgeBDashItem;
import ae.gov.oblavex.app.developers.lib.ui.ImageUrlBuilder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class DashBoardActivity extends BrokerBaseActivity implements BuyerSelectionFragment.BuyerTypeListener,
        ContractATypeSelectionFragment.ContractATypeListener, SelectionListener, View.OnClickListener {


    /**
     * Built in onCreate from the profile's broker number, so 1234 becomes "1234"; it stays null
     * when no profile is loaded. Both the card request and the badge refresh are skipped in that
     * case.
     */
    private String brokerNumber;

    @Override
    public String getName() {
        return "Dashboard";
    }

    @Override
    protected float getBlurRadius() {
        return 5F;
    }

    /**
     * Only CONTRACT_B opens the buyer dialog; CONTRACT_A, any other value and even null fall into
     * the else branch and open the contract-A dialog. The two party-type callbacks below start the
     * new-contract screen with CONTRACT_B and CONTRACT_A respectively.
     */
    private void showContractTypeDialog(ContractType type) {
        if (type == ContractType.CONTRACT_B) {
            DialogFragment dialog = new BuyerSelectionFragment();
            dialog.show(getSupportFragmentManager(), "buyr_type_selection");
        } else {
            DialogFragment dialog = new ContractATypeSelectionFragment();
            dialog.show(getSupportFragmentManager(), "seller_type_selection");
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_dashboard;
    }

    /**
     * The new-contract screen is started only inside the completion Runnable, after the document
     * refresh finishes. type is final because the anonymous Runnable captures it.
     */
    @Override
    public void onPartyTypeSelected2(final Party.PartyType type) {


        DocumentController.getInstance(DashBoardActivity.this).refreshDocuments(DashBoardActivity.this, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(DashBoardActivity.this, ActivityClasses.newContract);

                intent.putExtra("CONTRACT_TYPE", ContractType.CONTRACT_B.id);
                intent.putExtra("PARTY_TYPE", type.id);

                DashBoardActivity.this.startActivity(intent);
                // Must follow startActivity directly so the stack-in/stack-out animations replace
                // the default transition.
                overridePendingTransition(R.anim.usc_stack_in, R.anim.usc_stack_out);
            }
        }, true);

    }

    /**
     * Unlike the CONTRACT_B path, this starts the CONTRACT_A contract at once, with no document
     * refresh first.
     */
    @Override
    public void onPartyTypeSelected(Party.PartyType type) {
        Intent intent = new Intent(DashBoardActivity.this, ActivityClasses.newContract);

        intent.putExtra("CONTRACT_TYPE", ContractType.CONTRACT_A.id);
        intent.putExtra("PARTY_TYPE", type.id);

        startActivity(intent);
        overridePendingTransition(R.anim.usc_stack_in, R.anim.usc_stack_out);

    }

    /**
     * Navigates home for the given id, then unchecks that id's view so the item is not left
     * selected. The view is cast to RadioButton, so id must belong to a RadioButton or be absent,
     * since absent gives null and is skipped.
     */
    @Override
    public void select(int id) {
        App.areaLookups();
        App.navigateHome(this, id);
        RadioButton button=(RadioButton)findView(id);
        if(button!=null)
            button.setChecked(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 51 is the request code the new-permit flow in onClick passes to startActivityForResult.
        // Only a RESULT_OK from that screen opens the permits list; every other result only goes
        // on to super.
        if(requestCode==51 && resultCode==RESULT_OK)
        {
            App.areaLookups();
            App.startActivityUnlessCurrent(this, PermitsActivity.class);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Ids without a matching case fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.mnu_my_contracts:
                App.areaLookups();
                App.startActivityUnlessCurrent(this, MyContractsActivity.class);
                break;
            case R.id.mnu_new_contract:
                App.areaLookups();
                App.startActivityUnlessCurrent(this, ContractSelectorActivity.class);
                break;
            case R.id.mnu_new_contract_a:
                showContractTypeDialog(ContractType.CONTRACT_A);
                break;
            case R.id.mnu_new_contract_b:
                showContractTypeDialog(ContractType.CONTRACT_B);
                break;
            case R.id.mnu_pending_req:
                App.areaLookups();
                App.startActivityUnlessCurrent(this, PendingRequestActivity.class);
                break;
            case R.id.mnu_permits:
                App.areaLookups();
                App.startActivityUnlessCurrent(this, PermitsActivity.class);
                break;
            case R.id.mnu_ecard:
                App.areaLookups();
                App.startActivityUnlessCurrent(this, BrokerECardActivity.class);
                break;
            // Permission to create a permit is checked on the server first, using the stored
            // user's authority id.
            case R.id.mnu_new_permits:

                App.areaLookups();
                 int authorityId = App.getSessionManager().loadUser().getAuthorityId();

                ValidatePermitRequest validatePermitRequest = new ValidatePermitRequest(authorityId);
                ValidatePermitTask validatePermitTask = new ValidatePermitTask(DashBoardActivity.this);
                validatePermitTask.callWith(new ApiTask.DefaultResultHandler() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse, ApiTask task) {
                        ValidatePermitResponse response = (ValidatePermitResponse) baseResponse;
                        // A null response or a null flag does nothing. true opens the permit form
                        // for result 51, which onActivityResult handles, and false shows the
                        // validate_permit dialog instead.
                        if (response != null && response.getResponse() != null) {
                            if (response.getResponse()) {
                                startActivityForResult(new Intent(DashBoardActivity.this, NewPermitActivity.class),
                                        51);
                            } else {
                                DialogUtils.showConfirmDialog(DashBoardActivity.this,
                                        R.string.validate_permit, null, null);
                            }
                        }
                    }

                    // Failures are ignored, so the tap has no visible effect.
                    @Override
                    public void onFailure(BaseResponse response, ApiTask task) {

                    }
                }, validatePermitRequest);
                break;
            // validateUrl is only set once the broker card response arrives, so a tap before then,
            // or with a blank URL, is ignored.
            case R.id.img_qr_code_image:
                if (!TextUtils2.isBlank(validateUrl, false)) {
                    App.areaLookups();
                    Analytics.trackScreen("BrokerQR");
                    App.openUrl(validateUrl, this);

                }
                break;


        }
    }

    /**
     * Written by the broker card callback in onCreate and read by the QR click branch of onClick.
     */
    String validateUrl;
    /**
     * Looked up in onCreate and handed to QrCodeTask, which renders the QR code into it.
     */
    ImageView qrCodeImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Runs once, just before the first draw of the content view
        findView(android.R.id.content).getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener from inside its own callback is what keeps it single-shot;
                // without this it would fire before every draw.
                findView(android.R.id.content).getViewTreeObserver().removeOnPreDrawListener(this);
                // Releases an enter transition if one was postponed, so the first frame is ready
                // before it plays. Returning true lets that draw go ahead.
                android.support.v4.app.ActivityCompat.startPostponedEnterTransition(DashBoardActivity.this);
                return true;
            }
        });

        RecyclerView rv = (RecyclerView) findView(R.id.dashboard_list);
        // Tells RecyclerView that its own size does not change with adapter content, which saves
        // layout passes.
        rv.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);

        applyBlurredBackground();
        // The extra holds a string resource id. The toast only shows when the layout has a toast
        // container and the id is not 0.
        if(getIntent().hasExtra("EXTRA_DISPLAY_MESSAGE"))
        {
            int msg=getIntent().getIntExtra("EXTRA_DISPLAY_MESSAGE", 0);
            final View toastOverlay;
            if((toastOverlay=findView(R.id.toast_container))!=null && msg!=0)
            {
                setViewText(R.id.txt_toast,getString(msg));
                // Fades the toast in after 500 ms. The extra is removed at this point so the toast
                // is not shown again if the activity is rebuilt from the same intent.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                       toastOverlay.startAnimation(AnimationUtils.loadAnimation(DashBoardActivity.this, android.R.anim.fade_in));
                        getIntent().removeExtra("EXTRA_DISPLAY_MESSAGE");
                        DashBoardActivity.super.setViewVisibility(R.id.toast_container, View.VISIBLE);
                    }
                }, 500);
                // Fades the toast out and hides it at 5000 ms, which leaves it on screen for about
                // 4.5 seconds after it appears.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toastOverlay.startAnimation(AnimationUtils.loadAnimation(DashBoardActivity.this, android.R.anim.fade_out));
                        DashBoardActivity.super.setViewVisibility(R.id.toast_container,View.GONE);
                    }
                }, 5000);
            }
        }
            /** Load qr image */
        App.areaLookups();
        UserProfile profile = UserSessionManager.getInstance().loadUser();
        if (profile != null) {
            brokerNumber = "" + profile.getBrokerNumber();
        }
            /*Broker Image*/
                /* Load Image */
        qrCodeImageView = (ImageView) findViewById(R.id.img_qr_code_image);
        // A number that is empty after trimming skips the card request, leaving the photo, names
        // and QR image as they are in the layout.
        if (brokerNumber != null && !TextUtils.isEmpty(brokerNumber.trim())) {
            BrokerCardTask brokerCardTask = new BrokerCardTask(this);
            brokerCardTask.callWith(new ApiTask.DefaultResultHandler() {
                @Override
                public void onSuccess(BaseResponse baseResponse, ApiTask task) {
                    BrokerCardResponse response = (BrokerCardResponse) baseResponse;
                    if (response != null) {
                        BrokerCardEntity brokerCardEntity = response.getResponse();
                        if (brokerCardEntity != null) {
                            {
                                // A null photo URL skips loading entirely. Otherwise the trimmed
                                // URL goes through ImageUrlBuilder.
                                String photoUrlString = brokerCardEntity.getPhotoUrl();
                                if (photoUrlString != null) {
                                    photoUrlString = photoUrlString.trim();

                                    // NO_CACHE makes Picasso bypass its memory cache, so a changed
                                    // photo is fetched again instead of reusing a stale copy. The
                                    // no-photo drawable is shown while loading and on error, and
                                    // the image is center-cropped to a brk_pic_size square.
                                    Picasso.with(getContext2()).load(ImageUrlBuilder.build(photoUrlString))
                                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                                            .error(R.drawable.ic_no_photo)
                                            .resizeDimen(R.dimen.brk_pic_size, R.dimen.brk_pic_size)
                                            .centerCrop()
                                            .placeholder(R.drawable.ic_no_photo)
                                            .into((ImageView) findView(R.id.brk_img), null);
                                }
                            }
                            final String nameEnglish = brokerCardEntity.getBrokerNameEn();
                            final String nameArabic = brokerCardEntity.getBrokerNameAr();
                            // The header name comes from a LocaleValue built from both names. The
                            // two profile fields each show their own language, trimmed, or an
                            // empty string when that name is null.
                            setViewText(R.id.txt_brk_name, new LocaleValue(nameEnglish, nameArabic).getValue());
                            setViewText(R.id.profile_name_en, nameEnglish != null ? nameEnglish.trim() : "");
                            setViewText(R.id.profile_name_ar, nameArabic != null ? nameArabic.trim() : "");

                            // validateUrl is stored even when empty. The QR code is generated only
                            // for a non-empty URL, while the click handler still checks for blank
                            // before opening it.
                            validateUrl = brokerCardEntity.getValidateUrl();
                            if (!TextUtils.isEmpty(validateUrl)) {
                                QrCodeTask qrCodeTask = new QrCodeTask(DashBoardActivity.this, qrCodeImageView);
                                qrCodeTask.executeTask(validateUrl);
                            }
                            // The QR image gets its click listener only after the card loads.
                            // Until then tapping it does nothing, even though the onClick case
                            // exists.
                            setClickListener(qrCodeImageView, DashBoardActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(BaseResponse response, ApiTask task) {

                }
            }, new BrokerCardRequest("" + brokerNumber.trim()));

        }

        // Menu items that route to onClick; the QR image is registered later, in the card
        // callback.
        setClickListener(R.id.mnu_pending_req,this);
        setClickListener(R.id.mnu_permits,this);
        setClickListener(R.id.mnu_new_permits,this);
        setClickListener(R.id.mnu_my_contracts, this);
        setClickListener(R.id.mnu_new_contract_a, this);
        setClickListener(R.id.mnu_new_contract_b, this);
        setClickListener(R.id.mnu_ecard, this);
    }

    /**
     * Runs on every resume, so the badge count is fetched again after returning from other
     * screens. brokerNumber is already set by onCreate, which runs before the first onResume.
     */
    @Override
    public void onResume() {
        super.onResume();


        // Load Pending Requests

        if(!TextUtils2.isBlank(brokerNumber,true))
        {
            FilterTask task = new FilterTask(this);
            // The request is marked non-cancellable, and the listener below switches off its
            // recoverable and dialog options, so this badge refresh runs in the background without
            // prompting the user.
            task.cancellable = false;
            FilterRequest request=new FilterRequest();
            // Asks for records with RESULT_TYPE_ID "2" that belong to this broker. Only the record
            // count from the reply is used.
            request.addFilters(new Filter("RESULT_TYPE_ID", "2"));
            request.addFilters(new Filter("BROKER_NUMBER",brokerNumber));
            task.executeWith(new BaseTask.DefaultResultListener()
            {
                @Override
                public boolean isRecoverable() {
                    return false;
                }

                @Override
                public boolean isDialogEnabled() {
                    return false;
                }

                @Override
                public void onSuccess(ae.evdevio.usc.entity.response.BaseResponse response, BaseTask task) {
                    // Update the ui
                     WrapperContractResponse wrappedContractResponse =(WrapperContractResponse)response;


                    // Any exception, such as a null response or a view that is not a
                    // BadgeBDashItem, is swallowed and leaves the badge unchanged.
                    try
                    {
                      ((BadgeBDashItem)findView(R.id.mnu_pending_req)).setCount(wrappedContractResponse.getResponse().RecordCounts);
                    }
                    catch (Exception ignored){}
                }

                @Override
                public void onFailure(ae.evdevio.usc.entity.response.BaseResponse response, BaseTask task) {

                }

                @Override
                public boolean onError(Throwable error, BaseTask task) {

                    return true;
                }
        }, request);



        }

    }
}
