/*
 * Shows a certificate form with number, year, property type, owner name and area fields, and
 * validates it from either the Validate button or a scanned QR code. onCreate reads the
 * certificate type. onViewCreated binds the views, fills the spinners and registers a local
 * broadcast receiver that can switch the type later, which shows or hides the owner field. Either
 * path ends in submitValidation, which sends a ValidateCertificateRequest and hands a non-null
 * result to the host activity's EntitySelectionListener. The overlay reports its range to
 * onRangeSet, which posts a LayoutWidthUpdater that resizes the package-visible row layouts.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.evdevio.android.analytics.Analytics;
import ae.evdevio.android.framework.adapter.TextSpinnerAdapter;
import ae.evdevio.java.utils.TextUtils2;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.request.ValidateCertificateRequest;
import ae.gov.oblavex.app.brokers.entity.response.BaseResponse;
import ae.gov.oblavex.app.brokers.entity.response.ValidateCertificateResponse;
import ae.gov.oblavex.app.brokers.enums.CertValidationType;
import ae.gov.oblavex.app.brokers.listeners.EntitySelectionListener;
import ae.gov.oblavex.app.brokers.listeners.RangeListener;
import ae.gov.oblavex.app.brokers.listeners.TitleProvider;
import ae.gov.oblavex.app.brokers.task.ApiTask;
import ae.gov.oblavex.app.brokers.task.ValidateCertificateTask;
import ae.gov.oblavex.app.brokers.widget.AppBgOverlayView;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * fragment used for ownership certificate validation.
 * Displays a form and validates certificate
 */
public final class OwnershipCertificateFragment extends ImageLoadingFragment
        implements RangeListener, TitleProvider, View.OnClickListener, View.OnTouchListener {
    /**
     * These row layouts and the overlay are package-visible so that LayoutWidthUpdater can resize
     * them. They are bound in onViewCreated.
     */
    LinearLayout yearLayout;
    LinearLayout propertyLayout;
    LinearLayout ownerLayout;
    LinearLayout areaLayout;
    AppBgOverlayView backgroundOverlay;
    EditText certificateNumberInput;
    private Spinner yearSpinner;
    private Spinner propertyTypeSpinner;
    private Spinner areaUnitSpinner;
    private EditText ownerNameInput;
    private EditText areaSizeInput;
    private EntitySelectionListener selectionListener; // notified with the validated certificate
    /**
     * Holds the prompt first, then the years from the current year down to 1980. onActivityResult
     * searches it to match a scanned year to a spinner position.
     */
    private List<String> yearOptions;
    private List<String> propertyTypes;
    /**
     * Stays OWNER_PROPERTY until onCreate reads the argument; CertTypeReceiver can change it
     * later.
     */
    private CertValidationType certType = CertValidationType.OWNER_PROPERTY;
    /**
     * Registered in onViewCreated and unregistered in onDestroyView.
     */
    private CertTypeReceiver certTypeReceiver;

    /**
     * creates a new instance of ownershipCertificateFragment
     *
     * @return new instance of ownershipCertificateFragment
     */
    public static OwnershipCertificateFragment newInstance(CertValidationType type) {
        OwnershipCertificateFragment fragment = new OwnershipCertificateFragment();
        // The type is stored by its id under CERT_TYPE, and onCreate turns it back into an enum
        // with fromId.
        fragment.putArgument("CERT_TYPE", type.id);
        return fragment;
    }

    /**
     * clears the error that are displayed for input field
     */
    private void clearErrors() {
        certificateNumberInput.setError(null);
        // A spinner's error is shown on its selected row view. That view can be null when nothing
        // is displayed, so it is checked before the cast to TextView.
        View selectedView = yearSpinner.getSelectedView();
        if (selectedView != null) {
            ((TextView) selectedView).setError(null);
        }
        selectedView = propertyTypeSpinner.getSelectedView();
        if (selectedView != null) {
            ((TextView) selectedView).setError(null);
        }

        ownerNameInput.setError(null);
        areaSizeInput.setError(null);
    }

    /**
     * sends the validation request for the entered certificate
     */
    private void submitValidation() {
        // The keyboard is hidden only when some view has focus, because hideKeyboard is given that
        // view.
        if (getActivity().getCurrentFocus() != null) {
            hideKeyboard(getActivity().getCurrentFocus());
        }
        String certificateNumber = certificateNumberInput.getText().toString().trim();
        String ownerName = ownerNameInput.getText().toString().trim();
        // The year is sent as the selected label text itself, not as the spinner position.
        String year = (String) yearSpinner.getSelectedItem();
        final String propertyType = getPropertyTypeName();
        ValidateCertificateRequest request =
                new ValidateCertificateRequest(certificateNumber, year, propertyType, ownerName, "0");
        new ValidateCertificateTask(getContext()).callWith(new ApiTask.DefaultResultHandler() {
            @Override
            public final void onSuccess(BaseResponse response, ApiTask task) {
                ValidateCertificateResponse response1 = (ValidateCertificateResponse) response;
                // A successful response with no certificate inside gets the same toast as a
                // failure.
                if (response1.getResponse() == null) {
                    showToast(R.string.invalid_certificate_property);
                } else {
                    // The listener is null if the host activity doesn't implement
                    // EntitySelectionListener, or after onDetach; in that case the result is not
                    // delivered.
                    if (selectionListener != null) {
                        selectionListener.onCertificateSelected(response1.getResponse());
                    }
                }
            }

            @Override
            public final void onFailure(BaseResponse response, ApiTask task) {
                showToast(R.string.invalid_certificate_property);
            }

            @Override
            public final boolean isErrorDisplayed() {
                return false;
            }
        }, request);
    }

    /**
     * Maps a property spinner position to the name the request sends: 1 gives Unit, 2 Building, 3
     * Land and 4 Villa. Position 0 (the first entry) and any other position give an empty string.
     * The mapping relies on the order of the property_types array and matches the reverse mapping
     * in onActivityResult.
     */
    private String getPropertyTypeName() {
        switch (propertyTypeSpinner.getSelectedItemPosition()) {
            case 1:
                return "Unit";
            case 2:
                return "Building";
            case 3:
                return "Land";
            case 4:
                return "Villa";
            default:
                return "";
        }
    }

    /**
     * hides owner field if {@link #certType} is {@link ae.gov.oblavex.app.brokers.enums.CertValidationType#PROPERTY},
     * otherwise shows and clears it
     */
    private void updateOwnerFieldVisibility() {
        // Both branches empty the owner name, so a type change discards what was typed; only the
        // branch that shows the field also clears its error.
        if (certType == CertValidationType.PROPERTY) {
            hideView(R.id.certificate_owner_layout);
            ownerNameInput.setText("");
        } else {
            showView(R.id.certificate_owner_layout);
            ownerNameInput.setError(null);
            ownerNameInput.setText("");
        }
    }

    @Override
    public final CharSequence getLabel() {
        return getString(R.string.owner_certificate);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult gives null for results that didn't come from the scanner. A null
        // result, or a scan with no contents, goes to the superclass instead.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null && result.getContents() != null) {
            // After asterisks are removed, the text is read as type$year$number. For example,
            // "3-1$2015$12345" gives type code 3, year 2015 and certificate 12345. Text with no $,
            // or with fewer than three parts, shows the invalid-QR toast.
            String contents = result.getContents().replace("*", "").trim();
            if (contents.contains("$")) {
                String[] split = contents.split("\\$");
                if (split.length >= 3) {
                    String certNumber = split[2];
                    String year = split[1];
                    // Only the part of the first field before its first hyphen is used as the type
                    // code.
                    String typeString = split[0].split("\\-")[0];

                    boolean error = false;
                    // A blank type code rejects the scan before any field is filled in.
                    if (TextUtils2.isBlank(typeString, true)) {
                        error = true;
                    }

                    if (error) {
                        showToast(R.string.invalid_qr_code);
                    } else {
                        // The number is written to the field before the type is parsed, so a
                        // non-numeric type shows the toast but still leaves the number in place.
                        certificateNumberInput.setText(certNumber);
                        if (!TextUtils2.isBlank(year, false)) {
                            year = year.trim();
                            // The year is matched case-insensitively against the labels. If
                            // nothing matches, the spinner keeps its current selection.
                            for (int i = 0; i < yearOptions.size(); i++) {
                                if (yearOptions.get(i).equalsIgnoreCase(year)) {
                                    yearSpinner.setSelection(i);
                                    break;
                                }
                            }
                        }

                        int type;
                        try {
                            type = Integer.parseInt(typeString);
                        } catch (NumberFormatException e) {
                            showToast(R.string.invalid_qr_code);
                            return;
                        }
                        String propertyType = "";
                        // Only codes 2, 3 and 5 map to a property type. Any other number leaves
                        // propertyType empty and the spinner unchanged, but validation is still
                        // sent.
                        switch (type) {
                            case 2:
                                propertyType = "Land";
                                break;
                            case 3:
                                propertyType = "Unit";
                                break;
                            case 5:
                                propertyType = "Building";
                                break;
                        }
                        if (!TextUtils2.isBlank(propertyType, false)) {
                            propertyType = propertyType.trim();
                            // Converts the name back to the position that getPropertyTypeName
                            // reads. For example, code 5 becomes Building, then position 2, and is
                            // sent as Building.
                            int position;
                            if (propertyType == null) {
                                position = 0; // first element if not set
                            } else if (propertyType.equalsIgnoreCase("Unit")) {
                                position = 1;
                            } else if (propertyType.equalsIgnoreCase("Building")) {
                                position = 2;
                            } else if (propertyType.equalsIgnoreCase("Land")) {
                                position = 3;
                            } else if (propertyType.equalsIgnoreCase("Villa")) {
                                position = 4;
                            } else {
                                position = 0; // first element if it is not set
                            }
                            propertyTypeSpinner.setSelection(position);
                        }
                        // This path submits directly and skips the field checks that the Validate
                        // button runs.
                        submitValidation();
                    }
                } else {
                    showToast(R.string.invalid_qr_code);
                }
            } else {
                showToast(R.string.invalid_qr_code);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }

    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host activity implements EntitySelectionListener.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity instanceof EntitySelectionListener) {
                selectionListener = (EntitySelectionListener) getActivity();
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        certificateNumberInput = (EditText) findTypedView(R.id.certificate_number);

        yearLayout = (LinearLayout) findTypedView(R.id.certificate_year_layout);
        yearSpinner = (Spinner) findTypedView(R.id.certificate_year);

        propertyLayout = (LinearLayout) findTypedView(R.id.certificate_property_layout);
        propertyTypeSpinner = (Spinner) findTypedView(R.id.certificate_property_type);

        ownerLayout = (LinearLayout) findTypedView(R.id.certificate_owner_layout);
        ownerNameInput = (EditText) findTypedView(R.id.certificate_owner_name);

        areaLayout = (LinearLayout) findTypedView(R.id.certificate_area_layout);
        areaSizeInput = (EditText) findTypedView(R.id.certificate_area_size);
        areaUnitSpinner = (Spinner) findTypedView(R.id.certificate_area_spinner);

        backgroundOverlay = (AppBgOverlayView) findTypedView(R.id.ownership_app_bg);
        // Gives this fragment to the overlay as its callback, so the overlay can report its range
        // through onRangeSet.
        backgroundOverlay.setCallBack(this);

        backgroundOverlay.setHeight(getContext().getResources().getDimensionPixelSize(R.dimen.ownership_top_margin));

        setClickListener(R.id.certificate_scan, this);
        setClickListener(R.id.certificate_validate, this);

        // Touching any of the three spinners hides the keyboard through onTouch.
        yearSpinner.setOnTouchListener(this);
        propertyTypeSpinner.setOnTouchListener(this);
        areaUnitSpinner.setOnTouchListener(this);

        // Runs after ownerNameInput is bound and uses the type that onCreate read.
        updateOwnerFieldVisibility();

        // add year items to spinner
        yearOptions = new ArrayList<>(); // most recent year first
        int max = Calendar.getInstance().get(Calendar.YEAR); // upto current year
        // Each year is inserted at the front, so the list ends newest first. If the current year
        // is Y, the finished list is the prompt, then Y, Y-1, down to 1980.
        for (int i = 1980; i <= max; i++) {
            yearOptions.add(0, Integer.toString(i));
        }
        yearOptions.add(0, getString(R.string.certificate_year)); // prompt item at position 0
        TextSpinnerAdapter adapter = new TextSpinnerAdapter(
                getContext(), R.layout.list_item_spinner_text, yearOptions);
        yearSpinner.setAdapter(adapter);

        // setup property types
        propertyTypes = Arrays.asList(getContext().getResources().getStringArray(R.array.property_types));
        adapter = new TextSpinnerAdapter(getContext(), R.layout.list_item_spinner_text, propertyTypes);
        propertyTypeSpinner.setAdapter(adapter);

        // setup area unit options
        List<String> areaUnits = Arrays.asList(getContext().getResources().getStringArray(R.array.area_size_unit));
        adapter = new TextSpinnerAdapter(getContext(), R.layout.list_item_spinner_text, areaUnits);
        areaUnitSpinner.setAdapter(adapter);

        // A receiver left over from an earlier view is unregistered before the new one is
        // registered, so a recreated view never leaves two receivers listening.
        IntentFilter certTypeFilter = new IntentFilter("ACTION_CERT_VAL_CHANGED");
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getContext());
        if (this.certTypeReceiver != null)
            manager.unregisterReceiver(certTypeReceiver);
        certTypeReceiver = new CertTypeReceiver();
        manager.registerReceiver(certTypeReceiver, certTypeFilter);
    }

    @Override
    public final void onRangeSet(int rangeWidth, int rangeStart) {
        // rangeStart becomes the number field's top margin and rangeWidth its container width. The
        // edit-text minimum height plus the left margin sets the vertical step between rows. The
        // update is posted to a Handler on the calling thread's looper rather than applied
        // immediately.
        final int marginLeft = getContext().getResources().getDimensionPixelSize(R.dimen.ownership_left_margin);
        final int height = getContext().getResources().getDimensionPixelSize(R.dimen.fw_edittext_minHeight);
        final int width = rangeWidth;
        final int topMargin = rangeStart;
        new Handler().post(new LayoutWidthUpdater(this, topMargin, width, height, marginLeft));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the type id that newInstance stored.
        certType = CertValidationType.fromId((Integer) getSerializableArg("CERT_TYPE"));
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_ownership_certificate;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // After detach, a validation result that arrives late finds a null listener and is
        // dropped.
        selectionListener = null;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Any exception from unregistering is printed and ignored, so view teardown carries on.
        if (certTypeReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(certTypeReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Analytics.trackScreen("OwnershipCertificate");
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            // The scan button checks only the owner name, and only for OWNER_PROPERTY, because the
            // other fields are filled from the QR code.
            case R.id.certificate_scan: {
                clearErrors();
                String ownerName = ownerNameInput.getText().toString().trim();
                String areaSize = areaSizeInput.getText().toString().trim();
                boolean isValid = true;

                if (certType == CertValidationType.OWNER_PROPERTY) {
                    if (TextUtils.isEmpty(ownerName)) {
                        ownerNameInput.setError(getString(R.string.please_enter_owner_name));
                        isValid = false;
                    }
                }
                if (isValid) {
                    new IntentIntegrator(this)
                            .initiateScan();
                    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            }
            case R.id.certificate_validate:
                clearErrors();
                String certificateNumber = certificateNumberInput.getText().toString().trim();
                String ownerName = ownerNameInput.getText().toString().trim();
                String areaSize = areaSizeInput.getText().toString().trim();
                // Every check runs even after one fails, so all invalid fields are flagged
                // together before the request is blocked.
                boolean isValid = true;

                if (TextUtils.isEmpty(certificateNumber)) {
                    certificateNumberInput.setError(getString(R.string.please_enter_certificate_number));
                    isValid = false;
                }
                // Position 0 is the prompt entry, so it counts as no year chosen.
                if (yearSpinner.getSelectedItem() == null || yearSpinner.getSelectedItemPosition() == 0) {
                    View selectedView = yearSpinner.getSelectedView();
                    if (selectedView != null) {
                        ((TextView) selectedView).setError(getString(R.string.please_select_certificate_year));
                    }
                    isValid = false;
                }
                // Position 0 of the property spinner is treated as no property type chosen,
                // matching the empty name that getPropertyTypeName gives for it.
                if (propertyTypeSpinner.getSelectedItem() == null || propertyTypeSpinner.getSelectedItemPosition() == 0) {
                    View selectedView = propertyTypeSpinner.getSelectedView();
                    if (selectedView != null) {
                        ((TextView) selectedView).setError(getString(R.string.please_select_property));
                    }
                    isValid = false;
                }
                if (certType == CertValidationType.OWNER_PROPERTY) {
                    if (TextUtils.isEmpty(ownerName)) {
                        ownerNameInput.setError(getString(R.string.please_enter_owner_name));
                        isValid = false;
                    }
                }

                if (isValid) {
                    submitValidation();
                }
                break;
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final int id = v.getId();
        if (id == R.id.certificate_area_spinner
                || id == R.id.certificate_property_type
                || id == R.id.certificate_year) {
            if (getActivity().getCurrentFocus() != null) {
                hideKeyboard(getActivity().getCurrentFocus());
            }
        }
        // Returning false lets the spinner handle the touch as usual and open its dropdown.
        return false;
    }

    /**
     * Listens on the local broadcast manager for ACTION_CERT_VAL_CHANGED and applies the new type
     * to the live form.
     */
    final class CertTypeReceiver extends BroadcastReceiver {
        private CertTypeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // A broadcast without a CERT_TYPE extra is ignored, and the current type stays. If the
            // extra is present but not an int, getIntExtra falls back to the id of OWNER_PROPERTY.
            if (intent != null && intent.hasExtra("CERT_TYPE")) {
                certType = CertValidationType.fromId(intent.getIntExtra("CERT_TYPE", CertValidationType.OWNER_PROPERTY.id));
                updateOwnerFieldVisibility();
            }
        }
    }
}
