/*
 * Collects a property certificate's number, year and property type, plus one owner identifier, and
 * asks a remote validation task to turn them into a contract. The certificate fields can be typed
 * in or filled from a scanned QR code. onCreate fills the year, property type, person ID type and
 * licence source pickers, and shows either the person or the authority section based on the party
 * type from the launching intent. A tap on the validate button runs validateInputs, and only if
 * that passes does it run submitValidation, which reads the same fields. When the response carries
 * a contract with a property and at least one party, the contract goes back to the caller with
 * RESULT_OK; every attempt and outcome is sent to trackScreen, and tracking errors are ignored.
 */
package ae.gov.oblavex.app.brokers.activities.contract;

import ae.evdevio.android.framework.entity.MapData;
import ae.evdevio.android.framework.exception.FrameworkException;
import ae.evdevio.android.framework.utils.DialogUtils;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.android.framework.widget.IMapDataKeyValueWidget;
import ae.evdevio.android.scanner.ScannerCallback;
import ae.evdevio.android.scanner.ScannerHelper;
import ae.evdevio.java.utils.JsonUtils;
import ae.evdevio.usc.ActivityClasses;
import ae.evdevio.usc.controllers.LookupCache;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.contract.Party;
import ae.evdevio.usc.entity.request.ValidateCertificateRequest2;
import ae.evdevio.usc.entity.response.BaseResponse;
import ae.evdevio.usc.entity.response.ValidateCertificateResponse;
import ae.evdevio.usc.task.BaseTask;
import ae.evdevio.usc.task.ValidateCertificateTask;
import ae.evdevio.usc.util.DateUtils;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.activities.BrokerBaseActivity;
import ae.gov.oblavex.app.brokers.widget.CertificateDatePicker;
import ae.gov.oblavex.app.brokers.widget.keyvalue.MapDataKeyValue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PropertyCertificatePickerActivity extends BrokerBaseActivity implements ScannerCallback, View.OnClickListener {
    /**
     * Set once in onCreate, falling back to PERSON when the intent extra is missing or unknown;
     * both validation methods read it, so they depend on onCreate having run.
     */
    private Party.PartyType partyType;
    /**
     * Produces a date-only string, and submitValidation adds the time part itself; Locale.ENGLISH
     * keeps the digits Western whatever the device locale.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    /**
     * Always returns false; the real outcome is handled by the listener passed to executeWith
     * below.
     */
    private boolean submitValidation() {
        findWidget(R.id.kv_cert_type);
        final ValidateCertificateRequest2 request = new ValidateCertificateRequest2();
        request.certificateNumber = getFieldText(R.id.kv_cert_number);
        // For the year picker the key equals the label, because onCreate builds each year entry
        // with the same string for both, e.g. "2016".
        request.certificateYear = ((MapDataKeyValue) findWidget(R.id.kv_cert_year)).getSelectedData().key;
        request.propertyTypeId = ((MapDataKeyValue) findWidget(R.id.kv_prop_type)).getSelectedData().key;
        request.partyType = "" + partyType.id;
        // A person sends exactly one identifier, chosen by the selected ID type: 1 birth date, 2
        // Emirates ID, 3 passport; any other ID sends none.
        if (partyType == Party.PartyType.PERSON) {
            MapData personIdType = ((MapDataKeyValue) findWidget(R.id.kv_prsn_id_type)).getSelectedData();
            if (personIdType.Id() == 1) {
                Date da = ((CertificateDatePicker) findWidget(R.id.kv_dob)).getDate();
                // For example, a picked date of 5 March 1990 is sent as "1990-03-05T00:00:00".
                request.birthDate = dateFormat.format(da) + "T00:00:00";
            } else if (personIdType.Id() == 2) {
                request.emiratesId = getFieldText(R.id.edt_eid);
            } else if (personIdType.Id() == 3) {
                request.passportNumber = getFieldText(R.id.edt_pp);
            }
        } else {
            // Authority parties send the licence source key and licence number instead of a
            // personal identifier.
            request.licenseSourceId = ((MapDataKeyValue) findWidget(R.id.kv_auth_lic_source)).getSelectedData().key;
            request.licenseNumber = getFieldText(R.id.kv_auth_lic_number);
        }

        // The attempt is tracked before the request goes out, with newlines stripped so the JSON
        // fits in one value; any exception is dropped so tracking cannot block validation.
        try {
            Map<String, String> tracker = new HashMap<>();
            tracker.put("data", JsonUtils.toJson(request).replaceAll("\n", "").replaceAll("\r", ""));
            App.areaLookups().trackScreen("Contract", "TryValidateCertificate", tracker);
        } catch (Exception e) {
        }

        new ValidateCertificateTask(this).executeWith(new BaseTask.DefaultResultListener() {

            @Override
            public void onSuccess(BaseResponse baseResponse, BaseTask task) {
                // The cast assumes ValidateCertificateTask always delivers a
                // ValidateCertificateResponse.
                ValidateCertificateResponse response = (ValidateCertificateResponse) baseResponse;
                Contract contract = response.getResponse();
                // With no contract, an empty or missing error list gives the generic
                // invalid-certificate message, while server errors are joined into one dialog.
                if (contract == null) {
                    if (response.getErrors() == null || response.getErrors().size() == 0) {
                        showMessage(R.string.invalid_certificate_property, null);
                        logValidationResult(false, request, null);
                    } else {
                        String err = getString(R.string.cannot_create_contract);
                        // Each server message goes on its own line; two errors "A" and "B" give
                        // the cannot_create_contract text, then "\nA\nB".
                        for (ae.evdevio.usc.entity.response.Error error : response.getErrors()) {
                            err += "\n" + error.errorMessage;
                        }
                        logValidationResult(false, request, err);
                        DialogUtils.showMessage(getContext2(), err);
                    }
                    return;
                }

                // A contract with no property or no parties is treated as a failure even though
                // the call succeeded, because the caller needs both.
                if (contract.associatedProperty == null || contract.associatedParties == null || contract.associatedParties.size() == 0) {
                    String err = getString(R.string.cannot_create_contract);
                    logValidationResult(false, request, err);
                    DialogUtils.showMessage(getContext2(), err);
                    return;
                }

                Intent intent = new Intent();
                // The contract is packed with toTransportData under the "contract" extra, which
                // the calling activity reads in its own onActivityResult.
                intent.putExtra("contract", Contract.toTransportData(contract));
                setResult(Activity.RESULT_OK, intent);
                finish();
                // finish() does not stop this method, so the success is still logged after the
                // activity starts closing.
                logValidationResult(true, request, null);
            }

            @Override
            public void onFailure(BaseResponse baseResponse, BaseTask task) {
                // Failure replies get the same error dialog as a missing contract.
                ValidateCertificateResponse response = (ValidateCertificateResponse) baseResponse;
                if (response.getErrors() == null || response.getErrors().size() == 0) {
                    showMessage(R.string.invalid_certificate_property, null);

                } else {
                    String err = getString(R.string.cannot_create_contract);
                    for (ae.evdevio.usc.entity.response.Error error : response.getErrors()) {
                        err += "\n" + error.errorMessage;
                    }
                    logValidationResult(false, request, err);
                    DialogUtils.showMessage(getContext2(), err);
                }
            }

            @Override
            public boolean isRecoverable() {
                return false;
            }
        }, request);
        return false;
    }

    /**
     * The data and error entries are added only when non-null, and the event name depends on
     * success alone; any exception is swallowed so logging never interrupts the flow.
     */
    private static void logValidationResult(boolean success, Object data, String error) {
        try {
            Map<String, String> tracker = new HashMap<>();
            if (data != null)
                tracker.put("data", JsonUtils.toJson(data).replaceAll("\n", "").replaceAll("\r", ""));
            if (error != null)
                tracker.put("error", error);
            App.areaLookups().trackScreen("Contract", success ? "ValidateCertificatePass" :  "ValidateCertificateFail", tracker);
        } catch (Exception e) {
        }
    }

    /**
     * validateRequired throws FrameworkException at the first empty required field, which ends the
     * checks and returns false; the branches mirror the fields submitValidation reads for each
     * party and ID type.
     */
    private boolean validateInputs() {

        try {
            ViewUtils.validateRequired(R.id.kv_cert_number, R.string.fw_error_msg_required, this);
            ViewUtils.validateRequired(R.id.kv_owner_name, R.string.fw_error_msg_required, this);
            if (partyType == Party.PartyType.PERSON) {
                MapData personIdType = ((MapDataKeyValue) findWidget(R.id.kv_prsn_id_type)).getSelectedData();
                if (personIdType.Id() == 1) {
                    ViewUtils.validateRequired(R.id.kv_dob, R.string.fw_error_msg_required, this);
                } else if (personIdType.Id() == 2) {
                    ViewUtils.validateRequired(R.id.edt_eid, R.string.fw_error_msg_required, this);
                } else if (personIdType.Id() == 3) {
                    ViewUtils.validateRequired(R.id.edt_pp, R.string.fw_error_msg_required, this);
                }
            } else {
                ViewUtils.validateRequired(R.id.kv_auth_lic_number, R.string.fw_error_msg_required, this);
            }
        } catch (FrameworkException e) {
            return false;
        }

        return true;

    }

    @Override
    public final boolean shouldHideExtraAction() {
        return true;
    }

    @Override
    public final int hasCustomNavButton() {
        return R.layout.activity_property_document_validator;
    }



    @Override
    public final boolean isBackMode() {
        return true;
    }

    @Override
    public final String getName() {
        return "NewContractValidateProperty";
    }

    /**
     * Plays the reverse stack animation on every finish, including the successful return of a
     * contract.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.usc_stack_in_reverse, R.anim.usc_stack_out_reverse);
    }

    /**
     * parseResult gives null for anything that is not a scan result, and that case is passed on to
     * super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        com.google.android.gms.vision.barcode.Barcode scanResult = ScannerHelper.parseResult(requestCode, resultCode, intent);
        if (scanResult != null) {
            // handle scan result
            String scan = scanResult.rawValue.replace("*", "").trim();
            // The do/while(false) lets each failure path leave with break instead of nesting.
            do {
                if(!scan.contains("$")) {
                    showMessage(R.string.invalid_qr_code, null);
                    break;
                }

                // The payload is expected as type$year$number; for example "3-1$2016$40515" fills
                // number 40515 and year 2016, and type prefix 3 selects "unit".
                String scans[] = scan.split("\\$");
                if(scans.length >= 3) {
                    try {
                        String certType = scans[0];
                        String certYear = scans[1];
                        String certNumber = scans[2];

                        setText(R.id.kv_cert_number, certNumber);
                        ViewUtils.setValue(R.id.kv_cert_year, certYear, this);

                        String propTypeText;
                        String t[] = certType.split("-");
                        // Only the part before the first "-" picks the property type name, and
                        // unknown numbers fall back to "land"; a non-numeric prefix throws and is
                        // caught below.
                        switch (Integer.parseInt(t[0])) {
                            case 2:
                                propTypeText = "land";
                                break;
                            case 3:
                                propTypeText = "unit";
                                break;
                            case 5:
                                propTypeText = "building";
                                break;
                            default:
                                propTypeText = "land";
                        }

                        List<ae.evdevio.usc.entity.ULookup> propertyTypes = LookupCache.getInstance(this).getLookups("wallet_property_types");
                        // Looks the chosen name up in the cached wallet_property_types lookups and
                        // selects that entry's id in the property type picker.
                        long propTypeId = LookupCache.findByName(propertyTypes, propTypeText, true, false).getId();
                        ViewUtils.setValue(R.id.kv_prop_type, "" + propTypeId, this);

                        clearField(R.id.kv_cert_number);
                        clearField(R.id.kv_cert_year);
                        clearField(R.id.kv_prop_type);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }

                    // Only a payload that was applied to the form is tracked, with the raw cleaned
                    // text.
                    try {
                        Map<String, String> tracker = new HashMap<>();
                        tracker.put("Scan", scan);
                        App.areaLookups().trackScreen("Contract", "CertificateQRScan", tracker);
                    } catch (Exception ex) {
                    }

                } else
                    showMessage(R.string.invalid_qr_code, null);
            } while (false);


        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onClick(View view) {

        // Passes the help label resource to the scanner screen; its result returns through
        // onActivityResult.
        if (view.getId() == R.id.certificate_scan) {
            App.areaLookups().logWarning("PropertyCertificateScan");
            Bundle extras = new Bundle();
            extras.putInt("scan_label_res_id", R.string.certificate_scanner_help);
            ScannerHelper.startScan(this, extras);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (view.getId() == R.id.btn_validate) {
            // submitValidation runs only when every required field for the current party and ID
            // type is filled.
            if(validateInputs())
                submitValidation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // One picker entry per year from 1980 through the current year, each using the year as
        // both key and label.
        List<MapData> certYears = new ArrayList<>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int year = 1980; year <= currentYear; year++) {
            certYears.add(new MapData(String.valueOf(year), String.valueOf(year)));
        }

        ((MapDataKeyValue) findWidget(R.id.kv_cert_year)).setMapData(certYears);

        // In offline mode the form is prefilled with sample values; otherwise the year defaults to
        // the current year.
        if(ActivityClasses.offlineEnabled) {
            ViewUtils.setValue(R.id.kv_cert_year, "2016", this);
            setText(R.id.kv_cert_number, "40515");
            setText(R.id.kv_owner_name, "JOHN SAMPLE OWNER");
            setText(R.id.edt_eid, "784000000000000");
        } else
            ViewUtils.setValue(R.id.kv_cert_year, String.valueOf(currentYear), this);

        List<MapData> propTypes = LookupCache.getInstance(this).getMapData("wallet_property_types");
        ((MapDataKeyValue) findWidget(R.id.kv_prop_type)).setMapData(propTypes);

        try {
            // -1 stands for a missing extra; if fromId returns null or throws, the party type
            // becomes PERSON.
            partyType = Party.PartyType.fromId(getIntent().getIntExtra("PARTY_TYPE", -1));
            if(partyType == null)
                partyType = Party.PartyType.PERSON;

        } catch (Exception e) {
            e.printStackTrace();
            partyType = Party.PartyType.PERSON;
        }

        List<MapData> personIdTypes = new ArrayList<>();
        personIdTypes.add(new MapData("1", getString(R.string.date_of_birth)));
        personIdTypes.add(new MapData("2", getString(R.string.emirates_id_number)));
        personIdTypes.add(new MapData("3", getString(R.string.passport_number)));
        MapDataKeyValue personIdType = ((MapDataKeyValue) findWidget(R.id.kv_prsn_id_type));
        // Shows only the input that matches the chosen ID type, the same field validateInputs
        // checks.
        personIdType.listener = new IMapDataKeyValueWidget.MapDataSelectedListener() {
            @Override
            public void onMapDataSelected(IMapDataKeyValueWidget wid, int index, MapData selection) {
                if (selection.Id() == 1) {
                    PropertyCertificatePickerActivity.this.setVisibility(R.id.edt_pp, View.GONE);
                    PropertyCertificatePickerActivity.this.setVisibility(R.id.edt_eid, View.GONE);
                    PropertyCertificatePickerActivity.this.setVisibility(R.id.kv_dob, View.VISIBLE);
                } else if (selection.Id() == 2) {
                    PropertyCertificatePickerActivity.this.setVisibility(R.id.edt_pp, View.GONE);
                    PropertyCertificatePickerActivity.this.setVisibility(R.id.edt_eid, View.VISIBLE);
                    PropertyCertificatePickerActivity.this.setVisibility(R.id.kv_dob, View.GONE);
                } else if (selection.Id() == 3) {
                    PropertyCertificatePickerActivity.this.setVisibility(R.id.edt_pp, View.VISIBLE);
                    PropertyCertificatePickerActivity.this.setVisibility(R.id.edt_eid, View.GONE);
                    PropertyCertificatePickerActivity.this.setVisibility(R.id.kv_dob, View.GONE);
                }
            }
        };

        // The listener is assigned before the data, so it is already in place whenever a selection
        // is reported.
        personIdType.setMapData(personIdTypes);

        List<MapData> licenceSource = LookupCache.getInstance(this).getMapData("liscense_source_types");

        ((MapDataKeyValue) findWidget(R.id.kv_auth_lic_source)).setMapData(licenceSource);

        // Only the section for the current party type is shown, matching which fields the
        // validation methods read.
        if (partyType == Party.PartyType.PERSON) {
            setVisibility(R.id.party_person, View.VISIBLE);
            setVisibility(R.id.party_authority, View.GONE);
        } else {
            setVisibility(R.id.party_person, View.GONE);
            setVisibility(R.id.party_authority, View.VISIBLE);
        }

        setClickListener(R.id.certificate_scan, this);
        setClickListener(R.id.btn_validate, this);

        // Without a camera the scan button is hidden, so the scanner cannot be started.
        if(!App.areaLookups().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
            setVisibility(R.id.certificate_scan, View.GONE);

        // After the drawer is locked, the birth date picker is capped at the day before today.
        lockDrawer();

        ((CertificateDatePicker) findWidget(R.id.kv_dob)).setMaxDate(
                DateUtils.getDateOffsetByDays(-1));
    }
}
