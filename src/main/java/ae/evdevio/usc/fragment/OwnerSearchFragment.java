/*
 * Searches for an existing owner by owner number plus one more identifier the user picks: date of
 * birth, Emirates ID number or passport number. The picker's selection toggles which of the three
 * input views is visible. On submit, validateInputs checks the fields, a ParticipantSearchRequest
 * is built with the matching field set, and ParticipantSearchTask runs it. A found Party goes to
 * the public listener field, which must be set before clicks do anything; an empty result or a
 * failure marks the owner-number field.
 */
package ae.evdevio.usc.fragment;

import ae.evdevio.android.framework.entity.MapData;
import ae.evdevio.android.framework.exception.FrameworkException;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.android.framework.widget.DatePickerView;
import ae.evdevio.android.framework.widget.IMapDataKeyValueWidget;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.AppResources.LayoutIds;
import ae.evdevio.usc.AppResources.StringIds;
import ae.evdevio.usc.AppResources.ViewIds;
import ae.evdevio.usc.UscApplication;
import ae.evdevio.usc.entity.contract.Party;
import ae.evdevio.usc.entity.request.ParticipantSearchRequest;
import ae.evdevio.usc.entity.response.BaseResponse;
import ae.evdevio.usc.entity.response.ParticipantSearchResponse;
import ae.evdevio.usc.task.BaseTask;
import ae.evdevio.usc.task.ParticipantSearchTask;
import ae.evdevio.usc.util.DateUtils;
import ae.evdevio.usc.widget.keyvalue.BlockMapDataKeyValueWidget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class OwnerSearchFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Receives the Party found by the search; onFragmentDismissed comes from the cancel button.
     */
    public interface OwnerSelectionListener extends BaseFragment.FragmentCallback {
        void onOwnerSelected(Party party);
    }

    public OwnerSelectionListener listener;

    /**
     * A fixed locale keeps the formatted birth date independent of the device language.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Override
    public final int getLayoutResId() {
        return LayoutIds.fragment_existing_owner_search;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adjustSoftInput();

        setClickListener(ViewIds.btn_agree, this);
        setClickListener(ViewIds.btn_disagree, this);

        // The ids "1", "2" and "3" tie each option to the branches that compare data.Id() with 1,
        // 2 and 3, so they must stay in step with the selection listener, onClick and
        // validateInputs.
        List<MapData> list = new ArrayList<>();
        list.add(new MapData("1", getString(StringIds.date_of_birth)));
        list.add(new MapData("2", getString(StringIds.emirates_id_number)));
        list.add(new MapData("3", getString(StringIds.passport_number)));
        BlockMapDataKeyValueWidget kv = (BlockMapDataKeyValueWidget) findTypedView(ViewIds.kv_prsn_id_type);
        kv.selectionListener = new IMapDataKeyValueWidget.MapDataSelectedListener() {
            @Override
            public void onMapDataSelected(IMapDataKeyValueWidget widget, int position, MapData data) {
                // Shows only the input for the chosen identifier; an id outside 1 to 3 leaves
                // visibility unchanged.
                if (data.Id() == 1) {
                    hideView(ViewIds.edt_pp);
                    hideView(ViewIds.edt_eid);
                    showView(ViewIds.kv_dob);
                } else if (data.Id() == 2) {
                    hideView(ViewIds.edt_pp);
                    showView(ViewIds.edt_eid);
                    hideView(ViewIds.kv_dob);
                } else if (data.Id() == 3) {
                    showView(ViewIds.edt_pp);
                    hideView(ViewIds.edt_eid);
                    hideView(ViewIds.kv_dob);
                }
            }
        };
        kv.setMapData(list);

        // set max date
        DateUtils.MaxDateSettable dtr = (DateUtils.MaxDateSettable) findTypedView(ViewIds.kv_dob);
        // The birth-date picker cannot go past the date that DateUtils.getDateOffsetByDays(-1)
        // returns.
        dtr.setMaxDate(DateUtils.getDateOffsetByDays(-1));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Logs a warning tagged "RegisterOwner" each time the fragment resumes.
        UscApplication.UscAppAccessor.from(requireContext())
                .logWarning("RegisterOwner");
    }

    @Override
    public final void onClick(View v) {

        int id = v.getId();

        Context context = getHostContext();

        // Clicks are ignored without a host context or a listener, cancel included.
        if (context == null) return;
        if (listener == null) return;

        if (id == ViewIds.btn_agree) {
            if (validateInputs()) {
                final String nationalId = getViewText(ViewIds.edt_owner_num);
                // The owner number goes into the request constructor, and the selected option adds
                // one identifier field below.
                ParticipantSearchRequest request = new ParticipantSearchRequest(nationalId);

                MapData data = ((BlockMapDataKeyValueWidget) findTypedView(ViewIds.kv_prsn_id_type)).getSelectedData();

                if (data.Id() == 1) {
                    DatePickerView dtr = (DatePickerView) findTypedView(ViewIds.kv_dob);
                    Date dob = dtr.getDate();

                    String bd = dateFormat.format(dob);
                    // With the yyyy-MM-dd pattern, the birth date is sent as that date followed by
                    // T00:00:00, a midnight timestamp with no zone.
                    request.birthDate = bd + "T00:00:00";
                } else if (data.Id() == 2) {
                    request.emiratesId = getViewText(ViewIds.edt_eid);
                } else if (data.Id() == 3) {
                    request.passportNumber = getViewText(ViewIds.edt_pp);
                }

                new ParticipantSearchTask(context).executeWith(new BaseTask.DefaultResultListener() {
                    @Override
                    public void onSuccess(BaseResponse response, BaseTask task) {
                        ParticipantSearchResponse res = (ParticipantSearchResponse) response;

                        Party party = res.getResponse();

                        // A successful response with no Party is handled like a failure: the
                        // owner-number field shows invalid_owner_details.
                        if (party != null) {

                            hideKeyboard(findTypedView(ViewIds.btn_disagree));

                            listener.onOwnerSelected(party);
                        } else {
                            ViewUtils.showError(requireContext(),
                                    findTypedView(ViewIds.edt_owner_num),
                                    StringIds.invalid_owner_details);

                        }
                    }

                    @Override
                    public void onFailure(BaseResponse response, BaseTask task) {
                        ViewUtils.showError(requireContext(),
                                findTypedView(ViewIds.edt_owner_num),
                                StringIds.invalid_owner_details);
                    }
                }, request);
            }

            // Runs after the validation branch whether or not it passed, so a blank owner number
            // ends with the required error on its field.
            if (TextUtils2.isBlank(getViewText(ViewIds.edt_owner_num), false)) {
                ViewUtils.showError(requireContext(),
                        findTypedView(ViewIds.edt_owner_num),
                        StringIds.fw_error_msg_required);
            }
        } else if (id == ViewIds.btn_disagree) {
            hideKeyboard(findTypedView(ViewIds.btn_disagree));
            if (listener != null) {
                listener.onFragmentDismissed(this);
            }
        }

    }

    /**
     * Checks the owner number, then the owner name, then the field of the selected identifier. A
     * FrameworkException stops at the first failing check and gives false; an id outside 1 to 3
     * checks only the first two fields.
     */
    private boolean validateInputs() {
        try {
            ViewUtils.validateRequired(ViewIds.edt_owner_num, StringIds.fw_error_msg_required, this);
            ViewUtils.validateRequired(ViewIds.kv_owner_name, StringIds.fw_error_msg_required, this);

            MapData data = ((BlockMapDataKeyValueWidget) findTypedView(ViewIds.kv_prsn_id_type)).getSelectedData();

            if (data.Id() == 1) {
                ViewUtils.validateRequired(ViewIds.kv_dob, StringIds.fw_error_msg_required, this);
            } else if (data.Id() == 2) {
                ViewUtils.validateRequired(ViewIds.edt_eid, StringIds.fw_error_msg_required, this);
            } else if (data.Id() == 3) {
                ViewUtils.validateRequired(ViewIds.edt_pp, StringIds.fw_error_msg_required, this);
            }

            return true;
        } catch (FrameworkException e) {
            return false;
        }
    }
}
