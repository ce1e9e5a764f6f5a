/*
 * Drives the buyer-details form of a contract. It shows a BuyerInfo.Buyer in labelled widgets,
 * switches which fields appear for each PersonBuyerType, validates the input and writes it back
 * into the buyer. setupListeners caches the selectors, and showBuyer then binds the data and
 * clicks the matching person-type option, which reaches onSelectionChanged; that runs
 * refreshFieldVisibility against the static fieldRules table and may ask the server for the
 * required-document list. isValid runs the per-section validators and reads documentsFailed, which
 * that request sets. getBuyerData rebuilds the Person, its first Passport and the three contact
 * entries from the widgets, while bindingReady and pendingLoad hold back document loading until
 * showBuyer has finished binding.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.android.framework.entity.MapData;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.evdevio.android.framework.widget.optionbar.SelectLinearLayout;
import ae.evdevio.java.utils.Log2;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.dto.entity.DateTime;
import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.controllers.ContractController;
import ae.evdevio.usc.controllers.ContractView;
import ae.evdevio.usc.controllers.LookupCache;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.BuyerInfo;
import ae.evdevio.usc.entity.ContractMode;
import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.entity.Gender;
import ae.evdevio.usc.entity.PersonBuyerType;
import ae.evdevio.usc.entity.contract.PartyContact;
import ae.evdevio.usc.entity.contract.Passport;
import ae.evdevio.usc.entity.contract.Person;
import ae.evdevio.usc.entity.request.PersonDocumentRequest;
import ae.evdevio.usc.entity.response.BaseResponse;
import ae.evdevio.usc.entity.response.RTDocumentResponse;
import ae.evdevio.usc.task.BaseTask;
import ae.evdevio.usc.task.PersonDocumentTask;
import ae.evdevio.usc.util.BuyerSelectionListener;
import ae.evdevio.usc.util.DateUtils;
import ae.evdevio.usc.util.Requirable;
import ae.evdevio.usc.widget.RequiredLabel;
import ae.evdevio.usc.widget.keyvalue.BaseBlockKeyValueWidget;
import ae.evdevio.usc.widget.keyvalue.BlockBooleanKeyValueWidget;
import ae.evdevio.usc.widget.keyvalue.BlockDateKeyValueWidget;
import ae.evdevio.usc.widget.keyvalue.BlockEIDScanKeyValueWidget;
import ae.evdevio.usc.widget.keyvalue.BlockMapDataKeyValueWidget;
import ae.evdevio.usc.widget.keyvalue.editor.BlockBooleanEditor;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Buyer block that is itself the listener for the person-type selector, the Emirates ID scan
 * widget and the two boolean widgets it watches (disabled and edict), so each of these UI
 * callbacks lands in this class and works on its shared fields.
 */
public final class BuyerDetailsBlock extends BuyerInfoFragment.BuyerBlock implements SelectLinearLayout.SelectionListener, BlockEIDScanKeyValueWidget.EIDScanListener, BlockBooleanEditor.DataChangeListener {

    /**
     * Receives the buyer and a position computed as currentIndex minus one when the scan widget
     * asks for a scan; while null, scan requests are dropped.
     */
    public BuyerSelectionListener listener;
    /**
     * Selector for citizen, resident or international; a change of its single selection is what
     * switches personType and refreshes the layout.
     */
    private SelectLinearLayout personTypeSelector;
    private SelectLinearLayout genderSelector;
    /**
     * Gender selector of the passport section, read and validated only for international buyers.
     */
    private SelectLinearLayout passportGenderSelector;
    private BlockBooleanKeyValueWidget disabledWidget;
    private BlockBooleanKeyValueWidget edictWidget;
    /**
     * Currently selected person type; null until the selector reports exactly one mappable choice,
     * and while null refreshFieldVisibility returns at once and loadRequiredDocuments sends
     * nothing.
     */
    private PersonBuyerType personType;

    /**
     * Set when loadRequiredDocuments is called while bindingReady is false; showBuyer replays the
     * load at its end, so several deferred calls collapse into a single request.
     */
    boolean pendingLoad = false;
    /**
     * False only while showBuyer is running, so that clicks and refreshes fired during binding do
     * not start a document request built from half-filled widgets.
     */
    boolean bindingReady = true;
    /**
     * True after the last document request failed or errored; isValid then rejects the block with
     * a message instead of checking documents. It is reset when a request starts and when one
     * succeeds.
     */
    private boolean documentsFailed = false;

    /**
     * Creates the block and hands buyer, editable flag, pos and l to putArguments, which stores
     * them on the new instance.
     */
    public static BuyerDetailsBlock newInstance(BuyerInfo.Buyer buyer, boolean editable, int pos, int l) {
        BuyerDetailsBlock instance = new BuyerDetailsBlock();
        putArguments(buyer, editable, pos, l, instance);
        return instance;
    }

    /**
     * Hides the required indicator of the label with this id when the view is a RequiredLabel; a
     * missing view or a view of any other type is left untouched.
     */
    private void setLabelRequired(int id, boolean required) {
        View view = findTypedView(id);
        if (view != null && view instanceof RequiredLabel) {
            ((RequiredLabel) view).setRequiredVisibility(false);
        }
    }

    /**
     * Copies the Emirates ID section from the person, plus the buyer's Arabic and English full
     * names, into the widgets. Only one of the two boolean widgets is written, chosen by the
     * current type, so personType must already be set before this runs.
     */
    private void fillEidFields(BuyerInfo.Buyer buyer, Person p) {

        // Example: for a UAE citizen a null hasEdict is shown as false, while for a resident or
        // international buyer the citizen-child flag is written as stored, null included.
        int id = personType == PersonBuyerType.UAE_CITIZEN ? AppResources.ViewIds.eid_edict : AppResources.ViewIds.eid_citizen_mother;
        Boolean value = personType == PersonBuyerType.UAE_CITIZEN ?
                (p.hasEdict == null ? Boolean.FALSE : p.hasEdict) :
                p.isCitizenChild;
        setBooleanValue(id, value);

        // The lookup widget is only preset when the id, turned into text, is not blank; otherwise
        // it keeps whatever it held.
        if (!TextUtils2.isBlank("" + p.nationalityId, false)) {
            ViewUtils.setQueryValue(AppResources.ViewIds.eid_nationality, "" + p.nationalityId, this);
        }

        // A missing gender clears the selector, so a choice left from an earlier buyer does not
        // stay selected.
        Gender gender = p.getGender();
        if (gender != null) {
            genderSelector.setSelectedView(gender == Gender.MALE ? AppResources.ViewIds.gender_male : AppResources.ViewIds.gender_female);
        } else {
            genderSelector.clearSelection();
        }

        setText2(AppResources.ViewIds.eid_id_number, p.getEID());
        setDateValue(AppResources.ViewIds.eid_exp_date, p.getIdExpDate());
        setText2(AppResources.ViewIds.eid_name_ar, buyer.fullNameAr);
        setText2(AppResources.ViewIds.eid_name_en, buyer.fullNameEn);
        setText2(AppResources.ViewIds.eid_unified_number, p.unifiedNumber);
        setText2(AppResources.ViewIds.eid_file_number, p.fileNumber);
        setDateValue(AppResources.ViewIds.eid_dob, p.getBirthDate());
        setText2(AppResources.ViewIds.eid_birth_place, p.getBirthPlace());

    }

    /**
     * Copies residence country and the city, street and free-form address texts into the address
     * section; the country lookup is skipped when its id text is blank.
     */
    private void fillAddressFields(Person p) {
        if (!TextUtils2.isBlank("" + p.residentCountryId, false)) {
            ViewUtils.setQueryValue(AppResources.ViewIds.ad_residence, "" + p.residentCountryId, this);
        }

        setText2(AppResources.ViewIds.ad_city_en, p.residentCityEn);
        setText2(AppResources.ViewIds.ad_city_ar, p.residentCityAr);
        setText2(AppResources.ViewIds.ad_street_ar, p.streetNameAr);
        setText2(AppResources.ViewIds.ad_street_en, p.streetNameEn);
        setText2(AppResources.ViewIds.ad_adreess, p.address);
    }

    /**
     * Checks a non-blank field against the email pattern: a local part of letters, digits,
     * underscore, hyphen or plus with optional dot-separated parts, an at sign, a domain with
     * optional dot-separated labels and a final label of at least two letters. Blank counts as
     * valid, so optional email fields pass when empty. For example a value with no dot after the
     * at sign fails, because the final label is missing; the field error is set and the listener,
     * if any, gets the same message.
     */
    private boolean validateEmail(int id, BaseBlockFragment.BlockEventListener validationListener) {
        String value = getFieldText(id);
        boolean validEmail = true;
        if (!TextUtils2.isBlank(value, true) && !TextUtils2.matches(value, "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
            View view = findTypedView(id);
            setFieldError(false, view, AppResources.StringIds.invalid_email);
            if (validationListener != null) {
                validationListener.onBlockMessage(getString(AppResources.StringIds.invalid_email));
            }
            validEmail = false;
        }
        return validEmail;
    }

    /**
     * Returns the full COUNTRIES lookup list, except for a UAE citizen, where a new list holding
     * only the entry whose Id is 1 is built, limiting the EID nationality choice to that one
     * entry. For the other types the cached list itself is returned.
     */
    private List<MapData> getCountryList() {
        List<MapData> all = LookupCache.getInstance(getHostContext()).getMapData("COUNTRIES");

        if (personType == PersonBuyerType.UAE_CITIZEN) {
            List<MapData> tmp = new ArrayList<>();
            for (MapData m : all) {
                if (m.Id() == 1) {
                    tmp.add(m);
                }
            }

            return tmp;
        }

        return all;
    }

    /**
     * Reapplies the layout for the current person type. The order matters: field rules first, then
     * section visibility, nationality options, error clearing, the host notification, the
     * special-needs card fields and finally the document load, which reads the edict widget
     * visibility that the rules have just set.
     */
    private void refreshFieldVisibility() {

        if (personType == null) {
            return;
        }

        // Each rule sets its view's visibility and required marker; ids whose views are not found
        // in this layout are skipped.
        Map<Integer, FieldRule> rules = fieldRules.get(personType);
        if (rules != null) {

            for (Integer viewId : rules.keySet()) {
                View view = findTypedView(viewId);
                if (view != null) {
                    FieldRule rule = rules.get(viewId);
                    rule.apply(view);
                }
            }
        }

        // The whole Emirates ID section is hidden for international buyers and shown for citizens
        // and residents, on top of the per-field rules.
        if (personType == PersonBuyerType.INTERNATIONAL) {
            hideSection(AppResources.ViewIds.sect_eid);
        } else {
            showView(AppResources.ViewIds.sect_eid);
        }

        // The nationality options are rebuilt on each type change because getCountryList depends
        // on personType.
        setOptions(AppResources.ViewIds.eid_nationality, getCountryList(), this.editMode );

        // The direct child groups of item_wrapper are treated as sections; only visible ones are
        // walked, and their section_title_wrapper child is skipped, so errors from the previously
        // chosen type do not remain on fields that are still shown.
        ViewGroup child = (ViewGroup) findTypedView(AppResources.ViewIds.item_wrapper);

        if (child != null) {

            if (child.getChildCount() > 0) {

                for (int i = 0; i < child.getChildCount(); i++) {
                    View view = child.getChildAt(i);
                    if (view != null && view instanceof ViewGroup) {
                        ViewGroup childChild = (ViewGroup) view;
                        if (childChild.getVisibility() == View.VISIBLE) {

                            // clear errors left on the widgets of visible sections
                            int childChildCount = childChild.getChildCount();
                            for (int j = 0; j < childChildCount; j++) {
                                View binaryView = childChild.getChildAt(j);
                                if (binaryView.getId() != AppResources.ViewIds.section_title_wrapper && binaryView instanceof BaseWidget2.Listener) {
                                    ((BaseWidget2.Listener) binaryView).setError(null);
                                }
                            }
                        }
                    }

                }

            }
        }


        // Tells a host activity that implements BlockEventListener that the block was cancelled; a
        // host that does not implement it is not told.
        if (getHostActivity() instanceof BaseBlockFragment.BlockEventListener) {
            ((BaseBlockFragment.BlockEventListener) getHostActivity()).onBlockCancelled();
        }

        // The card source and number sections start hidden and come back only if the stored person
        // is disabled or the disabled widget already reads true; in that case the widget is set to
        // true so widget and sections agree.
        hideSection(AppResources.ViewIds.sc_card_source);
        hideSection(AppResources.ViewIds.sc_card_number);

        if ((currentData != null &&
                ((BuyerInfo.Buyer) currentData).associatedPerson != null &&
                ((BuyerInfo.Buyer) currentData).associatedPerson.isDisabled)
                || (disabledWidget.getValue() != null && disabledWidget.getValue())) {
            disabledWidget.setValue(true);
            showView(AppResources.ViewIds.sc_card_source);
            showView(AppResources.ViewIds.sc_card_number);
        }

        // Document requests are skipped for REQ_BUY contracts. In edit mode they always run; in
        // view mode only when the host context is a ContractView and the ContractController
        // singleton has a draft.
        if (getContractType() != ContractType.REQ_BUY) {
            if (editMode) {
                loadRequiredDocuments();
            } else {

                if (getHostContext() instanceof ContractView && ContractController.getInstance().hasDraft()) {
                    loadRequiredDocuments();
                }
            }
        }
    }

    /**
     * Requests the document list for the current person type and passes the result to
     * updateDocuments. While showBuyer is binding, the call is only remembered in pendingLoad, and
     * with no person type nothing is sent.
     */
    private void loadRequiredDocuments() {
        if (!bindingReady) {
            pendingLoad = true;
            return;
        }

        if (personType != null) {
            String id = "" + personType.id;
            // The edict flag only counts when its widget is visible, which the rule table allows
            // for UAE citizens alone; for residents and international buyers false is sent
            // whatever the hidden widget holds.
            boolean hasEdict = findTypedView(AppResources.ViewIds.eid_edict).getVisibility() == View.VISIBLE ?
                    getBooleanValue(AppResources.ViewIds.eid_edict) :
                    false;


            // The request carries the type id as text, a false flag and the edict value, so a
            // change of either type or edict needs a new request.
            PersonDocumentRequest req = new PersonDocumentRequest(id, false, hasEdict );

            // Cleared before sending, so a failure from an earlier request does not block
            // validation while this one is pending.
            documentsFailed = false;
            PersonDocumentTask task = new PersonDocumentTask(getHostContext());
            task.executeWith(new BaseTask.DefaultResultListener() {
                @Override
                public void onSuccess(BaseResponse response, BaseTask task) {
                    // On success the failure flag is cleared again; a null response or a null list
                    // leaves the documents shown as they were.
                    RTDocumentResponse resp = (RTDocumentResponse) response;
                    documentsFailed = false;

                    if (resp != null && resp.getResponse() != null) {
                        // The result is only applied while the fragment is still added, since the
                        // response can arrive after the block has left its host.
                        if (isAdded()) {
                            updateDocuments((List) resp.getResponse());
                        }
                    }

                }

                @Override
                public void onFailure(BaseResponse response, BaseTask task) {
                    // Both failure paths mark the failure, show a toast and push an empty list, so
                    // no required documents are shown and isValid refuses to pass until a later
                    // request succeeds.
                    documentsFailed = true;
                    showToast(AppResources.StringIds.unable_load_required_documents);
                    updateDocuments(new ArrayList<>());
                }

                @Override
                public boolean onError(Throwable error, BaseTask task) {
                    documentsFailed = true;
                    showToast(AppResources.StringIds.unable_load_required_documents);
                    updateDocuments(new ArrayList<>());
                    // After the block's own handling, onError still takes its return value from
                    // the default listener.
                    return super.onError(error, task);
                }

                @Override
                public boolean isRecoverable() {
                    return false;
                }
            }, req);
        }

    }


    /**
     * Resets the card fields to hidden, sets the disabled flag, and only when the person is
     * disabled reveals and fills the card source and number, so a non-disabled person never shows
     * stale card data.
     */
    private void fillSpecialNeedFields(Person p) {

        hideSection(AppResources.ViewIds.sc_card_source);
        hideSection(AppResources.ViewIds.sc_card_number);

        setBooleanValue(AppResources.ViewIds.sc_disabled, p.isDisabled);
        if (p.isDisabled) {
            showView(AppResources.ViewIds.sc_card_source);
            showView(AppResources.ViewIds.sc_card_number);
            if (!TextUtils2.isBlank("" + p.specialNeedCardSoruceId, false)) {
                ViewUtils.setQueryValue(AppResources.ViewIds.sc_card_source, "" + p.specialNeedCardSoruceId, this);
            }
            setText2(AppResources.ViewIds.sc_card_number, p.specialNeedCardNumber);
        }
    }

    /**
     * Accepts a blank field; otherwise the text after TextUtils2.normalizePhone must have at least
     * 12 characters. For example a normalized value of 10 characters fails and sets
     * fw_invalid_mobile, while 12 or more passes. Only the length is checked here; isValid adds
     * the exact-length and prefix rule for the domestic number.
     */
    private boolean validateMobile(int id, BaseBlockFragment.BlockEventListener validationListener) {
        String value = getFieldText(id);
        boolean validEmail = true;
        if (!TextUtils2.isBlank(value, true) && TextUtils2.normalizePhone(value).length() < 12) {
            validEmail = false;
            setFieldError(false, findTypedView(id), AppResources.StringIds.fw_invalid_mobile);
            if (validationListener != null) {
                validationListener.onBlockMessage(getString(AppResources.StringIds.fw_invalid_mobile));
            }
        }
        return validEmail;
    }

    /**
     * Fills every section from the person held in currentData, not from the buyer argument; the
     * buyer only supplies the full names and the contact list, so currentData must hold a person
     * before this is called.
     */
    private void fillFromAssociatedPerson(BuyerInfo.Buyer buyer) {
        Person p = ((BuyerInfo.Buyer) this.currentData).associatedPerson;

        fillEidFields(buyer, p);
        fillPassportFields(p);
        fillSpecialNeedFields(p);
        if (!TextUtils2.isBlank("" + p.currentWorkId, false)) {
            ViewUtils.setQueryValue(AppResources.ViewIds.wk_current, "" + p.currentWorkId, this);
        }
        fillAddressFields(p);
        if (!TextUtils2.isBlank("" + p.preferredContactLanguageId, false)) {
            ViewUtils.setQueryValue(AppResources.ViewIds.lng_contact, "" + p.preferredContactLanguageId, this);
        }
        // Contacts are filled last, after all person fields.
        fillContacts(buyer);
    }

    /**
     * Only the first passport of the list is shown; a null or empty list, or a null first entry,
     * leaves the passport section untouched. Names and gender are written only for international
     * buyers, matching the rule table that hides those widgets for the other types.
     */
    private void fillPassportFields(Person p) {

        if (p.associatedPassports != null && p.associatedPassports.size() > 0) {
            Passport passport = p.associatedPassports.get(0);
            if (passport != null) {
                if (!TextUtils2.isBlank("" + passport.nationalityId, false)) {
                    ViewUtils.setQueryValue(AppResources.ViewIds.pp_nationality, "" + passport.nationalityId, this);
                }
                if (personType == PersonBuyerType.INTERNATIONAL) {
                    setText2(AppResources.ViewIds.pp_name_ar, passport.nameAr);
                    setText2(AppResources.ViewIds.pp_name_en, passport.nameEn);

                    Gender gender = passport.getGender();
                    if (gender != null) {
                        passportGenderSelector.setSelectedView(gender == Gender.MALE ? AppResources.ViewIds.gender_male : AppResources.ViewIds.gender_female);
                    } else {
                        passportGenderSelector.clearSelection();
                    }
                }
                setText2(AppResources.ViewIds.pp_passport, passport.passportNumber);
                // A passport type id of -1 counts as unset and leaves the type lookup as it was.
                if (passport.passportTypeId != -1 && !TextUtils2.isBlank("" + passport.passportTypeId, false)) {
                    ViewUtils.setQueryValue(AppResources.ViewIds.pp_type, "" + passport.passportTypeId, this);
                }
                if (passport.passportExpiryDate != null) {
                    setDateValue(AppResources.ViewIds.pp_exp_date, passport.passportExpiryDate);
                }
                setText2(AppResources.ViewIds.pp_issue_place, passport.passportIssuePlace);
                setDateValue(AppResources.ViewIds.pp_issue_date, passport.passportIssueDate);
                setDateValue(AppResources.ViewIds.pp_exp_date, passport.passportExpiryDate);
                setDateValue(AppResources.ViewIds.pp_dob, passport.birthDate);
                setText2(AppResources.ViewIds.pp_birth_place, passport.birthPlaceAr);

            }
        }
    }

    /**
     * Writes each contact into the section that matches its type. Contacts of other types are
     * ignored, and if two contacts share a type, the later one in the list overwrites the values
     * of the earlier one.
     */
    private void fillContacts(BuyerInfo.Buyer buyer) {
        if (buyer.contactDetails != null && buyer.contactDetails.size() > 0) {
            for (PartyContact contact : buyer.contactDetails) {

                PartyContact.ContactType type = contact.getContactType();
                if (type == PartyContact.ContactType.ABROAD) {
                    setText2(AppResources.ViewIds.abr_phone, contact.phoneNumber);
                    setText2(AppResources.ViewIds.abr_mobile, contact.mobileNumber);
                    setText2(AppResources.ViewIds.abr_email, contact.email);
                    setText2(AppResources.ViewIds.abr_po_box, contact.poBoxNumber);
                } else if (type == PartyContact.ContactType.DOMEESTC) {
                    setText2(AppResources.ViewIds.dom_phone, contact.phoneNumber);
                    setText2(AppResources.ViewIds.dom_mobile, contact.mobileNumber);
                    setText2(AppResources.ViewIds.dom_email, contact.email);
                    setText2(AppResources.ViewIds.dom_po_box, contact.poBoxNumber);
                    // Only the domestic contact carries a PO box emirate; it is preset only when
                    // its id text is not blank.
                    if (!TextUtils2.isBlank("" + contact.poBoxEmiratesId, false)) {
                        ViewUtils.setQueryValue(AppResources.ViewIds.dom_po_box_emirate, "" + contact.poBoxEmiratesId, this);
                    }

                } else if (type == PartyContact.ContactType.EMERGENCY) {
                    setText2(AppResources.ViewIds.eme_name, contact.getContactName());
                    setText2(AppResources.ViewIds.eme_mobile, contact.mobileNumber);
                    setText2(AppResources.ViewIds.eme_email, contact.email);
                    if (!TextUtils2.isBlank("" + contact.partyContactRelationId, false)) {
                        ViewUtils.setQueryValue(AppResources.ViewIds.eme_relation, "" + contact.partyContactRelationId, this);
                    }
                }
            }
        }
    }

    /**
     * For resident and international buyers the passport nationality, type and detail fields must
     * be filled, with name and passport gender also required for international ones; a UAE citizen
     * skips these checks. For every type, once status is still true, an expiry date earlier than
     * the issue date fails with its own message.
     */
    private boolean validatePassport(BaseBlockFragment.BlockEventListener validationListener) {
        boolean status = true;
        if (personType != PersonBuyerType.UAE_CITIZEN) {
            // An Id of -1 from the selected map data is treated as no selection here, and the
            // field is marked through validateField.
            if (ViewUtils.getSelectedMapData(AppResources.ViewIds.pp_nationality, this).Id() == -1) {
                status = false;
                validateField(false, findTypedView(AppResources.ViewIds.pp_nationality));
            }

            if (personType == PersonBuyerType.INTERNATIONAL) {
                // The non-short-circuit & keeps calling isFieldFilled on each field even after an
                // earlier failure, so every field is checked in one pass.
                status = status & isFieldFilled(AppResources.ViewIds.pp_name_en) & isFieldFilled(AppResources.ViewIds.pp_name_ar);
                List<Integer> selectedIds = passportGenderSelector.getSelectedIds();
                // An empty passport gender selection fails the block without marking any field
                // error.
                if (selectedIds == null || selectedIds.size() == 0) {
                    status = status & false;
                }
            }

            if (ViewUtils.getSelectedMapData(AppResources.ViewIds.pp_type, this).Id() == -1) {
                status = status & false;
                validateField(false, findTypedView(AppResources.ViewIds.pp_type));
            }

            status = status
                    & isFieldFilled(AppResources.ViewIds.pp_passport)
                    & isFieldFilled(AppResources.ViewIds.pp_issue_place)
                    & isFieldFilled(AppResources.ViewIds.pp_issue_date)
                    & isFieldFilled(AppResources.ViewIds.pp_exp_date)
                    & isFieldFilled(AppResources.ViewIds.pp_dob)
                    & isFieldFilled(AppResources.ViewIds.pp_birth_place);
        }

        // The date order is checked only when all earlier checks passed and both dates are set.
        // Both go through the same setDayBoundary call before comparison. Example: issue on the
        // 10th and expiry on the 9th of the same month fails; equal dates pass, because before is
        // strict.
        if (status) {
            DateTime issueDateInput = getDateValue(AppResources.ViewIds.pp_issue_date);
            DateTime expDateInput = getDateValue(AppResources.ViewIds.pp_exp_date);
            if (issueDateInput != null && expDateInput != null) {
                Date issueDateD = issueDateInput.getDate();
                Date expDateD = expDateInput.getDate();
                ae.evdevio.java.utils.DateUtils.setDayBoundary(issueDateD, true);
                ae.evdevio.java.utils.DateUtils.setDayBoundary(expDateD, true);
                if (expDateD.before(issueDateD)) {
                    status = false;
                    setFieldError(false, findTypedView(AppResources.ViewIds.pp_exp_date), AppResources.StringIds.passport_exp_date_after_issue);

                    if (validationListener != null) {
                        validationListener.onBlockMessage(getString(AppResources.StringIds.passport_exp_date_after_issue));
                    }
                }
            }
        }

        return status;
    }

    /**
     * Copies the three contact sections back into buyer.contactDetails. The last existing contact
     * of each type is reused and any missing type gets a new entry appended, so after this call
     * the list holds at least one domestic, one abroad and one emergency contact. Blank emails are
     * stored as null.
     */
    private void collectContacts(BuyerInfo.Buyer buyer) {
        PartyContact domesticContact = null;
        PartyContact abroadContact = null;
        PartyContact emergencyContact = null;

        if (buyer.contactDetails != null) {
            for (PartyContact contact : buyer.contactDetails) {

                PartyContact.ContactType type = contact.getContactType();
                if (type == PartyContact.ContactType.ABROAD) {
                    abroadContact = contact;
                } else if (type == PartyContact.ContactType.DOMEESTC) {
                    domesticContact = contact;
                } else if (type == PartyContact.ContactType.EMERGENCY) {
                    emergencyContact = contact;
                }
            }
        }

        // A null list is replaced before the missing contacts are appended to it.
        if (buyer.contactDetails == null) {
            buyer.contactDetails = new ArrayList<>();
        }

        if (domesticContact == null) {

            domesticContact = new PartyContact();
            domesticContact.contactTypeId = PartyContact.ContactType.DOMEESTC.id;
            buyer.contactDetails.add(domesticContact);

        }

        if (abroadContact == null) {

            abroadContact = new PartyContact();
            abroadContact.contactTypeId = PartyContact.ContactType.ABROAD.id;
            buyer.contactDetails.add(abroadContact);
        }

        if (emergencyContact == null) {

            emergencyContact = new PartyContact();
            emergencyContact.contactTypeId = PartyContact.ContactType.EMERGENCY.id;
            buyer.contactDetails.add(emergencyContact);
        }


        domesticContact.phoneNumber = getFieldText(AppResources.ViewIds.dom_phone);
        domesticContact.mobileNumber = getFieldText(AppResources.ViewIds.dom_mobile);
        domesticContact.email = getFieldText(AppResources.ViewIds.dom_email);
        if ( TextUtils2.isBlank(domesticContact.email, true)) {
            domesticContact.email = null;
        }

        // International buyers have the domestic PO box fields hidden by the rule table, so the
        // domestic contact keeps no PO box or emirate; for other types an emirate Id of -1 is
        // stored as an empty string.
        if ( personType == PersonBuyerType.INTERNATIONAL ) {
            domesticContact.poBoxNumber = null;
            domesticContact.poBoxEmiratesId = null;
        } else {
            domesticContact.poBoxNumber = getFieldText(AppResources.ViewIds.dom_po_box);
            int poBoxEmiratesId = ViewUtils.getSelectedMapData(AppResources.ViewIds.dom_po_box_emirate, this).Id();
            domesticContact.poBoxEmiratesId = poBoxEmiratesId == -1 ? "" : "" + poBoxEmiratesId;
        }

        abroadContact.phoneNumber = getFieldText(AppResources.ViewIds.abr_phone);
        abroadContact.mobileNumber = getFieldText(AppResources.ViewIds.abr_mobile);
        abroadContact.email = getFieldText(AppResources.ViewIds.abr_email);
        if ( TextUtils2.isBlank(abroadContact.email, true)) {
            abroadContact.email = null;
        }

        if ( personType == PersonBuyerType.INTERNATIONAL ) {
            abroadContact.poBoxNumber = getFieldText(AppResources.ViewIds.dom_po_box);
        } else {
            abroadContact.poBoxNumber = null;
        }

        emergencyContact.contactPersonEn = getFieldText(AppResources.ViewIds.eme_name);
        emergencyContact.contactPersonAr = getFieldText(AppResources.ViewIds.eme_name);
        emergencyContact.partyContactRelationId = ViewUtils.getSelectedMapData(AppResources.ViewIds.eme_relation, this).Id();
        emergencyContact.mobileNumber = getFieldText(AppResources.ViewIds.eme_mobile);
        emergencyContact.email = getFieldText(AppResources.ViewIds.eme_email);
        if ( TextUtils2.isBlank(emergencyContact.email, true)) {
            emergencyContact.email = null;
        }
    }

    /**
     * Checks the Emirates ID section: nationality chosen, a gender selected and the ID number
     * filled. Only if all three pass is the number matched against 784 followed by exactly 12
     * digits, 15 digits in all; a 14-digit value or one starting with 785 fails. A bad number
     * returns false at once, so the date, name and birth fields are not checked in that pass.
     */
    private boolean validateEid(BaseBlockFragment.BlockEventListener validationListener) {
        boolean status = true;
        if (ViewUtils.getSelectedMapData(AppResources.ViewIds.eid_nationality, this).Id() == -1) {
            status = false;
            validateField(false, findTypedView(AppResources.ViewIds.eid_nationality));
        }

        List<Integer> selectedIds = genderSelector.getSelectedIds();
        // An empty gender selection fails the section without setting a field error.
        if (selectedIds == null || selectedIds.size() == 0) {
            status = status & false;
        }

        status = status & isFieldFilled(AppResources.ViewIds.eid_id_number);

        if (status) {

            if (!getFieldText(AppResources.ViewIds.eid_id_number).matches("^784[\\d]{12}$")) {
                if (validationListener != null) {
                    validationListener.onBlockMessage(getString(AppResources.StringIds.invalid_emirates_id));
                }
                setFieldError(false, findTypedView(AppResources.ViewIds.eid_id_number), AppResources.StringIds.invalid_emirates_id);
                return false;
            }


        }

        // isFieldFilled for the expiry date is evaluated before status and the rest use &, so all
        // of these fields are checked even when earlier checks failed.
        status = isFieldFilled(AppResources.ViewIds.eid_exp_date)
                & status
                & isFieldFilled(AppResources.ViewIds.eid_name_ar)
                & isFieldFilled(AppResources.ViewIds.eid_name_en)
                & isFieldFilled(AppResources.ViewIds.eid_dob)
                & isFieldFilled(AppResources.ViewIds.eid_birth_place);
        return status;
    }


    @Override
    public final int getBlockLayout() {
        return AppResources.LayoutIds.datablock_buyers;
    }


    /**
     * Hands this block's buyer and its index minus one to the listener, which is left to perform
     * the scan; without a listener the request is dropped.
     */
    @Override
    public final void onScanRequested() {
        if (listener != null) {
            listener.onBuyerSelected((BuyerInfo.Buyer) this.getBlockData(), this.currentIndex - 1);
        }
    }

    /**
     * Buy or sell requests show the requester title; other contracts show the buyer title.
     */
    @Override
    public final int getTitleResId() {
        return isBuyOrSellRequest() ? AppResources.StringIds.requester_info : AppResources.StringIds.buyer_details;
    }

    @Override
    public final String getSubtitle() {
        return null;
    }

    /**
     * Any selector change first clears focus and hides the keyboard. Only the person-type selector
     * with exactly one selected id changes state, and only when the mapped type differs from the
     * current one, so choosing the same type again does not refresh the layout or reload
     * documents.
     */
    @Override
    public final void onSelectionChanged(SelectLinearLayout layout, List<Integer> selectedIds, List<View> selectedViews) {

        if (getHostActivity() != null) {
            View focusedView = getHostActivity().getCurrentFocus();
            if (focusedView != null) {
                focusedView.clearFocus();
                hideKeyboard(focusedView);
            }
        }

        int selected = -1;

        if (layout == personTypeSelector) {

            if (selectedIds != null && selectedIds.size() == 1) {
                selected = selectedIds.get(0);
                // The local personType shadows the field until it is assigned below; an id that
                // fromViewId cannot map leaves the current type unchanged.
                PersonBuyerType personType = PersonBuyerType.fromViewId(selected);
                if (personType != null) {
                    if (this.personType == null || this.personType != personType) {
                        this.personType = personType;
                        refreshFieldVisibility();
                    }
                }
            }
        }
    }

    /**
     * The disabled widget shows or hides the card source and number sections. A change of the
     * edict widget reloads documents in edit mode for contracts other than REQ_BUY, since the
     * edict value is part of the document request.
     */
    @Override
    public final void onDataChanged(View view, Boolean newValue) {
        if (view == disabledWidget) {
            if (newValue) {
                showView(AppResources.ViewIds.sc_card_source);
                showView(AppResources.ViewIds.sc_card_number);

            } else {
                hideSection(AppResources.ViewIds.sc_card_source);
                hideSection(AppResources.ViewIds.sc_card_number);

            }
        } else if (view == edictWidget) {
            if (editMode) {
                if (getContractType() != ContractType.REQ_BUY) {
                    loadRequiredDocuments();
                }
            }
        }

    }

    /**
     * Binds a buyer to the form. bindingReady stays false for the whole method, so document loads
     * triggered by the person-type click or by refreshes are deferred and then run once at the end
     * if any were requested.
     */
    @Override
    public final void showBuyer(BuyerInfo.Buyer buyer) {
        bindingReady = false;
        pendingLoad = false;

        // Date limits: birth dates up to yesterday, expiry dates from today on, and the issue date
        // limited by setPastDateLimit.
        DateUtils.setMaxDateToYesterday(AppResources.ViewIds.eid_dob, this);
        DateUtils.setMaxDateToYesterday(AppResources.ViewIds.pp_dob, this);
        DateUtils.setMinDateToToday(AppResources.ViewIds.eid_exp_date, this);
        DateUtils.setMinDateToToday(AppResources.ViewIds.pp_exp_date, this);
        DateUtils.setPastDateLimit(AppResources.ViewIds.pp_issue_date, this);

        // With a buyer, the type comes from the person held in currentData, so currentData must
        // already hold this buyer as a BuyerInfo.Buyer. A missing person selects the citizen
        // option, and a person with no type counts as international.
        if (buyer != null) {
            int id = AppResources.ViewIds.person_citizen;
            if (((BuyerInfo.Buyer) this.currentData).associatedPerson != null) {
                PersonBuyerType personType = ((BuyerInfo.Buyer) this.currentData).associatedPerson.getPersonType();
                if (personType == null) {
                    personType = PersonBuyerType.INTERNATIONAL;
                }

                switch (personType) {
                    case UAE_CITIZEN:
                        id = AppResources.ViewIds.person_citizen;
                        break;
                    case RESIDENT:
                        id = AppResources.ViewIds.person_resident;
                        break;
                    default:
                        id = AppResources.ViewIds.person_international;
                        break;
                }
            }
            // The option is clicked rather than set directly, so the selector goes through the
            // same path as a user tap and can report the change to onSelectionChanged.
            findTypedView(id).callOnClick();
        }

        // Refreshes again for every type except UAE citizen, so the rules are applied even when
        // the click did not change the type; with a null type the refresh returns at once.
        if (this.personType != PersonBuyerType.UAE_CITIZEN) {
            refreshFieldVisibility();
        }

        // In view mode the three selectors are disabled and the gender labels lose their required
        // indicator; in edit mode the selectors are enabled again, undoing an earlier view-mode
        // binding.
        if (!editMode) {
            personTypeSelector.disableChildren();
            genderSelector.disableChildren();
            passportGenderSelector.disableChildren();

            setLabelRequired(AppResources.ViewIds.eid_gender_label, false);
            setLabelRequired(AppResources.ViewIds.pp_gender_label, false);
        } else {

            personTypeSelector.enableChildren();
            genderSelector.enableChildren();
            passportGenderSelector.enableChildren();

        }


        super.showBuyer(buyer);

        // Lookup options are set after the base showBuyer call and before the person data is
        // written into the widgets; the EID nationality list depends on personType, which the
        // click above has set.
        setOptions(AppResources.ViewIds.eid_nationality, this.getCountryList(), editMode);
        setOptions(AppResources.ViewIds.pp_nationality, LookupCache.getInstance(getHostContext()).getMapData("COUNTRIES"), editMode);
        setOptions(AppResources.ViewIds.pp_type, LookupCache.getInstance(getHostContext()).getMapData("PASSPORT_TYPES"), editMode);
        setOptions(AppResources.ViewIds.ad_residence, LookupCache.getInstance(getHostContext()).getMapData("COUNTRIES"), editMode);
        setOptions(AppResources.ViewIds.sc_card_source, LookupCache.getInstance(getHostContext()).getMapData("diabled_card_source"), editMode);
        setOptions(AppResources.ViewIds.lng_contact, LookupCache.getInstance(getHostContext()).getMapData("preferred_contact_language"), editMode);
        setOptions(AppResources.ViewIds.eme_relation, LookupCache.getInstance(getHostContext()).getMapData("emergency_contact_relation_types"), editMode);
        setOptions(AppResources.ViewIds.dom_po_box_emirate, LookupCache.getInstance(getHostContext()).getMapData("EMIRATES"), editMode);
        setOptions(AppResources.ViewIds.wk_current, LookupCache.getInstance(getHostContext()).getMapData("work_types"), editMode);

        // Chooses how to fill: a person whose nationality id is not 1 and who has an EID gets
        // every section; one without an EID gets every section except the EID section; a person
        // with nationality id 1 goes through fillFromAssociatedPerson, which fills the same
        // sections as the first branch. A buyer with no person gets a new empty Person first.
        if (buyer != null) {

            if (((BuyerInfo.Buyer) this.currentData).associatedPerson != null) {
                Person p = ((BuyerInfo.Buyer) this.currentData).associatedPerson;
                if (p.nationalityId != 1L) {
                    if (!TextUtils2.isBlank(p.getEID(), true)) {
                        if (((BuyerInfo.Buyer) this.currentData).associatedPerson != null) {
                            Person p_1 = ((BuyerInfo.Buyer) this.currentData).associatedPerson;
                            fillEidFields(buyer, p_1);
                            fillPassportFields(p_1);
                            fillSpecialNeedFields(p_1);
                            if (!TextUtils2.isBlank("" + p_1.currentWorkId, false)) {
                                ViewUtils.setQueryValue(AppResources.ViewIds.wk_current, "" + p_1.currentWorkId, this);
                            }
                            fillAddressFields(p_1);
                            if (!TextUtils2.isBlank("" + p_1.preferredContactLanguageId, false)) {
                                ViewUtils.setQueryValue(AppResources.ViewIds.lng_contact, "" + p_1.preferredContactLanguageId, this);
                            }
                            fillContacts(buyer);
                        }
                    } else {
                        if (((BuyerInfo.Buyer) this.currentData).associatedPerson != null) {
                            Person p_1 = ((BuyerInfo.Buyer) this.currentData).associatedPerson;
                            fillPassportFields(p_1);
                            fillSpecialNeedFields(p_1);
                            if (!TextUtils2.isBlank("" + p_1.currentWorkId, false)) {
                                ViewUtils.setQueryValue(AppResources.ViewIds.wk_current, "" + p_1.currentWorkId, this);
                            }
                            fillAddressFields(p_1);
                            if (!TextUtils2.isBlank("" + p_1.preferredContactLanguageId, false)) {
                                ViewUtils.setQueryValue(AppResources.ViewIds.lng_contact, "" + p_1.preferredContactLanguageId, this);
                            }
                            fillContacts(buyer);
                        }
                    }
                } else {
                    fillFromAssociatedPerson(buyer);
                }
            } else {
                ((BuyerInfo.Buyer) this.currentData).associatedPerson = new Person();
                fillFromAssociatedPerson(buyer);
            }
        }


        // In view mode, fields whose rule has the REQUIRED flag and that are visible but empty are
        // hidden. requiredWhenShown rules lack that flag, so those fields stay visible even when
        // empty. Emptiness depends on the widget class: a null boolean, no map data, no date or
        // blank text.
        if (!editMode && this.personType != null) {
            Map<Integer, FieldRule> rules = fieldRules.get(this.personType);
            if (rules != null) {

                for (Integer viewId : rules.keySet()) {
                    FieldRule rule = rules.get(viewId);
                    if (!rule.isHidden()) {
                        if (rule.isRequired()) {
                            View view = findTypedView(viewId);
                            if (view != null && view.getVisibility() == View.VISIBLE) {
                                try {
                                    boolean found = false;

                                    if (view instanceof BlockBooleanKeyValueWidget) {
                                        found = getBooleanValue(viewId) == null;
                                    } else if (view instanceof BlockMapDataKeyValueWidget) {
                                        MapData md = ViewUtils.getSelectedMapData(viewId, this);
                                        found = md == null;
                                    } else if (view instanceof BlockDateKeyValueWidget) {
                                        found = getDateValue(viewId) == null;
                                    } else if (view instanceof BaseBlockKeyValueWidget) {
                                        found = TextUtils2.isBlank(getFieldText(viewId), true);
                                    }

                                    if (found) {
                                        this.hideSection(viewId);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    Log2.logMessage("view  =>" + view.toString());
                                }
                            }
                        }
                    }
                }

            }

            // Then any visible section whose children, apart from its title wrapper, are all
            // hidden is itself set to GONE; for example a section holding a title and two hidden
            // fields disappears, while one visible field keeps it on screen.
            ViewGroup child = (ViewGroup) findTypedView(AppResources.ViewIds.item_wrapper);

            if (child != null) {

                if (child.getChildCount() > 0) {

                    for (int i = 0; i < child.getChildCount(); i++) {
                        View view = child.getChildAt(i);
                        if (view != null && view instanceof ViewGroup) {
                            ViewGroup childChild = (ViewGroup) view;
                            if (childChild.getVisibility() == View.VISIBLE) {

                                int childChildCount = childChild.getChildCount();
                                boolean found = false;
                                for (int j = 0; j < childChildCount; j++) {
                                    View binaryView = childChild.getChildAt(j);
                                    if (binaryView.getId() != AppResources.ViewIds.section_title_wrapper && binaryView.getVisibility() == View.VISIBLE) {
                                        found = true;
                                        break;
                                    }
                                }

                                if (!found) {
                                    childChild.setVisibility(View.GONE);
                                }
                            }
                        }

                    }

                }
            }

        }
        // Binding is done; a document load requested in the meantime runs now, once.
        bindingReady = true;

        if (pendingLoad) {
            loadRequiredDocuments();
        }
    }

    /**
     * Validates the whole block. Citizens and residents need the EID section, the passport rules
     * and a domestic mobile; international buyers need the passport rules plus an abroad mobile
     * and email. The non-short-circuit & makes every validator run and mark its own field even
     * after an earlier failure.
     */
    @Override
    public final boolean isValid(BaseBlockFragment.BlockEventListener validationListener) {
        hasPendingError = false;
        boolean status = true;
        if (personType == PersonBuyerType.UAE_CITIZEN || personType == PersonBuyerType.RESIDENT) {
            status = status & validateEid(validationListener);
            status = status & validatePassport(validationListener);
            status = status & isFieldFilled(AppResources.ViewIds.dom_mobile);
        } else {
            status = status & validatePassport(validationListener);
            status = status & isFieldFilled(AppResources.ViewIds.abr_mobile);
            status = status & isFieldFilled(AppResources.ViewIds.abr_email);
        }

        // For a non-blank domestic mobile the normalized value must be exactly 12 characters and
        // start with 971, stricter than validateMobile: 971 followed by nine digits passes, while
        // 12 characters with any other start, or 13 characters, fail.
        boolean domesticMobileValid = validateMobile(AppResources.ViewIds.dom_mobile, validationListener);
        // a domestic mobile number must be a UAE number
        String domesticMobile = getFieldText(AppResources.ViewIds.dom_mobile);
        if (!TextUtils2.isBlank(domesticMobile, true)) {
            String normalizedMobile = TextUtils2.normalizePhone(domesticMobile);
            if (normalizedMobile.length() != 12 || !normalizedMobile.startsWith("971")) {
                setFieldError(false, findTypedView(AppResources.ViewIds.dom_mobile), AppResources.StringIds.fw_invalid_mobile);
                if (validationListener != null) {
                    validationListener.onBlockMessage(getString(AppResources.StringIds.fw_invalid_mobile));
                }
                domesticMobileValid = false;
            }
        }

        // The email checks and the remaining mobile checks run on every call, with blank values
        // passing.
        status =
                status
                        & (domesticMobileValid
                        & validateEmail(AppResources.ViewIds.dom_email, validationListener)
                        & validateMobile(AppResources.ViewIds.abr_mobile, validationListener)
                        & validateEmail(AppResources.ViewIds.abr_email, validationListener)
                        & validateMobile(AppResources.ViewIds.eme_mobile, validationListener)
                        & validateEmail(AppResources.ViewIds.eme_email, validationListener));

        // Documents are only considered once every field check has passed: a failed document
        // request rejects the block with its message, otherwise checkRequiredDocuments decides the
        // result.
        if (status) {
            // client side validation did not produce errors
            if (documentsFailed) {
                if (validationListener != null) {
                    validationListener.onBlockMessage(getString(AppResources.StringIds.unable_load_required_documents));
                }
                return false;
            } else {
                status = checkRequiredDocuments(validationListener);
            }
        }

        return status;
    }

    /**
     * Runs after a buyer is shown: lockedIds is cleared before the markRequired calls, and the
     * data_kv_wrapper widgets are passed to setWidgetEditable with false. In EDIT contract mode
     * every identity field gets a fixed non-null marker and the type and gender selectors are
     * disabled whatever the stored values; otherwise each field gets its stored value, or null
     * when the value is missing. setupEditMode of the base class runs last.
     */
    @Override
    protected final void onBuyerShown(BuyerInfo.Buyer buyer) {
        lockedIds.clear();
        setWidgetEditable(findTypedView(AppResources.ViewIds.data_kv_wrapper), false);

        if (getMode() == ContractMode.EDIT) {
            personTypeSelector.disableChildren();
            markRequired(AppResources.ViewIds.eid_name_ar, "not ");
            markRequired(AppResources.ViewIds.eid_name_en, "not ");
            markRequired(AppResources.ViewIds.eid_edict, "not ");
            markRequired(AppResources.ViewIds.eid_citizen_mother, "not ");
            markRequired(AppResources.ViewIds.eid_nationality, "not ");
            genderSelector.disableChildren();
            setLabelRequired(AppResources.ViewIds.eid_gender_label, false);
            markRequired(AppResources.ViewIds.eid_id_number, "not ");
            markRequired(AppResources.ViewIds.eid_exp_date, "not ");
            markRequired(AppResources.ViewIds.eid_unified_number, "not ");
            markRequired(AppResources.ViewIds.eid_file_number, "not ");
            markRequired(AppResources.ViewIds.eid_dob, "not ");
            markRequired(AppResources.ViewIds.eid_birth_place, "not ");
            markRequired(AppResources.ViewIds.pp_nationality, "not ");
            markRequired(AppResources.ViewIds.pp_name_ar, "not ");
            markRequired(AppResources.ViewIds.pp_name_en, "not ");
            passportGenderSelector.disableChildren();
            setLabelRequired(AppResources.ViewIds.pp_gender_label, false);
            markRequired(AppResources.ViewIds.pp_passport, "no");
            markRequired(AppResources.ViewIds.pp_type, "no");
            markRequired(AppResources.ViewIds.pp_exp_date, "not ");
            markRequired(AppResources.ViewIds.pp_issue_place, "not ");
            markRequired(AppResources.ViewIds.pp_issue_date, "not ");
            markRequired(AppResources.ViewIds.pp_exp_date, "not ");
            markRequired(AppResources.ViewIds.pp_dob, "not ");
            markRequired(AppResources.ViewIds.pp_birth_place, "not ");
        } else if (buyer != null) {
            personTypeSelector.disableChildren();
            markRequired(AppResources.ViewIds.eid_name_ar, buyer.fullNameAr);
            markRequired(AppResources.ViewIds.eid_name_en, buyer.fullNameEn);

            if (buyer.associatedPerson != null) {
                Person p = buyer.associatedPerson;

                markRequired(AppResources.ViewIds.eid_edict, "not ");
                markRequired(AppResources.ViewIds.eid_citizen_mother, "not ");
                if (!TextUtils2.isBlank("" + p.nationalityId, false)) {
                    markRequired(AppResources.ViewIds.eid_nationality, "not ");
                }

                // The EID gender selector is locked only when the person already has a gender.
                if (p.getGender() != null) {
                    genderSelector.disableChildren();
                    setLabelRequired(AppResources.ViewIds.eid_gender_label, false);
                }

                markRequired(AppResources.ViewIds.eid_id_number, p.getEID());
                markRequired(AppResources.ViewIds.eid_exp_date, p.getIdExpDate() == null ? null : "no");
                markRequired(AppResources.ViewIds.eid_unified_number, p.unifiedNumber);
                markRequired(AppResources.ViewIds.eid_file_number, p.fileNumber);
                markRequired(AppResources.ViewIds.eid_dob, p.getBirthDate() == null ? null : "no");
                markRequired(AppResources.ViewIds.eid_birth_place, p.getBirthPlace());

                if (p.associatedPassports != null && p.associatedPassports.size() > 0) {
                    Passport passport = p.associatedPassports.get(0);
                    if (passport != null) {
                        // A passport nationality id of -1 counts as unset, so the nationality
                        // field is not marked.
                        if (passport.nationalityId != -1L && !TextUtils2.isBlank("" + passport.nationalityId, false)) {
                            markRequired(AppResources.ViewIds.pp_nationality, "not ");
                        }
                        if (personType == PersonBuyerType.INTERNATIONAL) {
                            markRequired(AppResources.ViewIds.pp_name_ar, passport.nameAr);
                            markRequired(AppResources.ViewIds.pp_name_en, passport.nameEn);

                            Gender gender = passport.getGender();
                            if (gender != null) {
                                passportGenderSelector.disableChildren();
                                setLabelRequired(AppResources.ViewIds.pp_gender_label, false);
                            }
                        }

                        markRequired(AppResources.ViewIds.pp_passport, passport.passportNumber);
                        if (passport.passportTypeId != -1 && !TextUtils2.isBlank("" + passport.passportTypeId, false)) {
                            markRequired(AppResources.ViewIds.pp_type, "no");
                        }
                        markRequired(AppResources.ViewIds.pp_exp_date, passport.passportExpiryDate == null ? null : "no");
                        markRequired(AppResources.ViewIds.pp_issue_place, passport.passportIssuePlace);
                        markRequired(AppResources.ViewIds.pp_issue_date, passport.passportIssueDate == null ? null : "no");
                        markRequired(AppResources.ViewIds.pp_exp_date, passport.passportExpiryDate == null ? null : "no");
                        markRequired(AppResources.ViewIds.pp_dob, passport.birthDate == null ? null : "no");
                        markRequired(AppResources.ViewIds.pp_birth_place, passport.birthPlaceAr);
                    }
                }
            }
        }

        super.setupEditMode();

    }

    /**
     * Caches the selectors and boolean widgets used throughout this class and registers this block
     * as their listener; it must run before showBuyer, which uses them. The gender selectors get
     * no listener, so only person-type changes reach onSelectionChanged.
     */
    @Override
    protected final void setupListeners() {
        super.setupListeners();
        ((BlockEIDScanKeyValueWidget) findTypedView(AppResources.ViewIds.eid_id_number)).scanListener = this;
        personTypeSelector = (SelectLinearLayout) findTypedView(AppResources.ViewIds.sel_person_type);
        personTypeSelector.setListener(this);
        genderSelector = (SelectLinearLayout) findTypedView(AppResources.ViewIds.eid_gender);
        passportGenderSelector = (SelectLinearLayout) findTypedView(AppResources.ViewIds.pp_gender);
        disabledWidget = (BlockBooleanKeyValueWidget) findTypedView(AppResources.ViewIds.sc_disabled);
        edictWidget = (BlockBooleanKeyValueWidget) findTypedView(AppResources.ViewIds.eid_edict);
        disabledWidget.setDataChangeListener(this);
        edictWidget.setDataChangeListener(this);
    }

    @Override
    protected final void setupEditMode() {
        super.setupEditMode();
    }

    /**
     * Each call rebuilds the buyer from the widgets through getBuyerData.
     */
    @Override
    public final BaseBlockData getCurrentData() {
        return getBuyerData();
    }

    /**
     * Writes the form back into the buyer returned by the base class, creating the Person when
     * missing. International buyers get every EID-derived value cleared and take names and gender
     * from the passport; other types read the EID section and copy names and gender into the
     * passport.
     */
    @Override
    public final BuyerInfo.Buyer getBuyerData() {
        BuyerInfo.Buyer p = super.getBuyerData();

        if (p.associatedPerson == null) {
            p.associatedPerson = new Person();
        }

        p.associatedPerson.setPersonType(personType);

        Person person = p.associatedPerson;

        // For international buyers, nationality and gender are set to -1 rather than null.
        if (this.personType == PersonBuyerType.INTERNATIONAL) {
            person.isCitizenChild = null;
            person.hasEdict = null;
            person.nationalityId = -1L;
            person.genderId = -1;
            person.setEID(null);
            person.setIdExpDate(null);
            p.fullNameAr = null;
            p.fullNameEn = null;
            person.unifiedNumber = null;
            person.fileNumber = null;
            person.birthDate = null;
            person.birthPlaceArabic = null;
        } else {
            if (this.personType == PersonBuyerType.UAE_CITIZEN) {
                person.hasEdict = getBooleanValue(AppResources.ViewIds.eid_edict);
                person.isCitizenChild = null;
            } else {
                person.hasEdict = null;
                person.isCitizenChild = getBooleanValue(AppResources.ViewIds.eid_citizen_mother);
            }

            person.nationalityId = ViewUtils.getSelectedMapData(AppResources.ViewIds.eid_nationality, this).Id();
            // A gender must be selected, since the first selected id is read without a check; with
            // an empty selection get(0) throws.
            person.genderId = Gender.fromViewId(genderSelector.getSelectedIds().get(0)).id;
            person.setEID(getFieldText(AppResources.ViewIds.eid_id_number));
            person.setIdExpDate(getDateValue(AppResources.ViewIds.eid_exp_date));
            p.fullNameAr = getFieldText(AppResources.ViewIds.eid_name_ar);
            p.fullNameEn = getFieldText(AppResources.ViewIds.eid_name_en);
            person.unifiedNumber = getFieldText(AppResources.ViewIds.eid_unified_number);
            person.fileNumber = getFieldText(AppResources.ViewIds.eid_file_number);
            person.birthDate = getDateValue(AppResources.ViewIds.eid_dob);
            person.birthPlaceArabic = getFieldText(AppResources.ViewIds.eid_birth_place);
        }


        // Only the first passport is written; a null or empty list gets one new Passport.
        if (person.associatedPassports == null || person.associatedPassports.size() == 0) {
            person.associatedPassports = new ArrayList<>();
            person.associatedPassports.add(new Passport());
        }
        Passport passport = person.associatedPassports.get(0);

        passport.nationalityId = ViewUtils.getSelectedMapData(AppResources.ViewIds.pp_nationality, this).Id();

        if (this.personType == PersonBuyerType.INTERNATIONAL) {
            passport.nameAr = getFieldText(AppResources.ViewIds.pp_name_ar);
            passport.nameEn = getFieldText(AppResources.ViewIds.pp_name_en);
            // As in the EID branch, a passport gender must be selected before this runs.
            passport.genderId = Gender.fromViewId(passportGenderSelector.getSelectedIds().get(0)).id;

            // The passport names and gender then overwrite the buyer's full names and the person's
            // gender, which the international branch above cleared.
            p.fullNameEn = passport.nameEn;
            p.fullNameAr = passport.nameAr;
            p.associatedPerson.genderId = passport.genderId;
        } else {
            passport.nameAr = p.fullNameAr;
            passport.nameEn = p.fullNameEn;
            passport.genderId = person.genderId;
        }
        passport.passportTypeId = ViewUtils.getSelectedMapData(AppResources.ViewIds.pp_type, this).Id();
        passport.passportNumber = getFieldText(AppResources.ViewIds.pp_passport);
        passport.passportIssuePlace = getFieldText(AppResources.ViewIds.pp_issue_place);
        passport.passportIssueDate = getDateValue(AppResources.ViewIds.pp_issue_date);
        passport.passportExpiryDate = getDateValue(AppResources.ViewIds.pp_exp_date);
        passport.birthDate = getDateValue(AppResources.ViewIds.pp_dob);
        passport.birthPlaceAr = getFieldText(AppResources.ViewIds.pp_birth_place);


        person = p.associatedPerson;
        person.isDisabled = getBooleanValue(AppResources.ViewIds.sc_disabled);
        // Card source and number are stored only for a disabled person and cleared otherwise, so
        // values left in hidden widgets are not saved.
        if (person.isDisabled) {
            person.specialNeedCardSoruceId = Long.valueOf(ViewUtils.getSelectedMapData(AppResources.ViewIds.sc_card_source, this).Id());
            person.specialNeedCardNumber = getFieldText(AppResources.ViewIds.sc_card_number);
        } else {
            person.specialNeedCardNumber = null;
            person.specialNeedCardSoruceId = null;
        }


        p.associatedPerson.currentWorkId = ViewUtils.getSelectedMapData(AppResources.ViewIds.wk_current, this).Id();
        person = p.associatedPerson;
        person.residentCountryId = ViewUtils.getSelectedMapData(AppResources.ViewIds.ad_residence, this).Id();
        person.residentCityAr = getFieldText(AppResources.ViewIds.ad_city_ar);
        person.residentCityEn = getFieldText(AppResources.ViewIds.ad_city_en);
        person.streetNameAr = getFieldText(AppResources.ViewIds.ad_street_ar);
        person.streetNameEn = getFieldText(AppResources.ViewIds.ad_street_en);
        person.address = getFieldText(AppResources.ViewIds.ad_adreess);

        p.associatedPerson.preferredContactLanguageId = ViewUtils.getSelectedMapData(AppResources.ViewIds.lng_contact, this).Id();

        // Contacts are written last, into buyer.contactDetails.
        collectContacts(p);


        return p;

    }

    /**
     * Per person type, the rule for each view id. LinkedHashMap keeps insertion order, so
     * refreshFieldVisibility applies the rules in the order they are listed below.
     */
    private static final Map<PersonBuyerType, Map<Integer, FieldRule>> fieldRules = new LinkedHashMap<>();

static {
    // UAE citizens: edict shown, citizen-child flag hidden, EID fields shown, passport names and
    // gender hidden, and the passport nationality and details plain REQUIRED, which gives them no
    // required marker.
    Map<Integer, FieldRule> uaeCitizenRuleSet = new LinkedHashMap<>();
    fieldRules.put(PersonBuyerType.UAE_CITIZEN, uaeCitizenRuleSet);
    uaeCitizenRuleSet.put(AppResources.ViewIds.eid_edict, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.eid_citizen_mother, FieldRule.hidden());
    uaeCitizenRuleSet.put(AppResources.ViewIds.eid_nationality, FieldRule.requiredWhenShown());
    uaeCitizenRuleSet.put(AppResources.ViewIds.eid_gender, FieldRule.requiredWhenShown());
    uaeCitizenRuleSet.put(AppResources.ViewIds.eid_gender_label, FieldRule.requiredWhenShown());
    uaeCitizenRuleSet.put(AppResources.ViewIds.eid_id_number, FieldRule.requiredWhenShown());
    uaeCitizenRuleSet.put(AppResources.ViewIds.eid_exp_date, FieldRule.requiredWhenShown());
    uaeCitizenRuleSet.put(AppResources.ViewIds.eid_name_ar, FieldRule.requiredWhenShown());
    uaeCitizenRuleSet.put(AppResources.ViewIds.eid_name_en, FieldRule.requiredWhenShown());
    uaeCitizenRuleSet.put(AppResources.ViewIds.eid_unified_number, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.eid_file_number, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.eid_dob, FieldRule.requiredWhenShown());
    uaeCitizenRuleSet.put(AppResources.ViewIds.eid_birth_place, FieldRule.requiredWhenShown());
    uaeCitizenRuleSet.put(AppResources.ViewIds.pp_nationality, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.pp_name_ar, FieldRule.hidden());
    uaeCitizenRuleSet.put(AppResources.ViewIds.pp_name_en, FieldRule.hidden());
    uaeCitizenRuleSet.put(AppResources.ViewIds.pp_gender, FieldRule.hidden());
    uaeCitizenRuleSet.put(AppResources.ViewIds.pp_gender_label, FieldRule.hidden());
    uaeCitizenRuleSet.put(AppResources.ViewIds.pp_type, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.pp_passport, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.pp_issue_place, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.pp_issue_date, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.pp_exp_date, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.pp_dob, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.pp_birth_place, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.sc_disabled, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.sc_card_source, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.sc_card_number, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.wk_current, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.ad_residence, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.ad_city_ar, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.ad_city_en, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.ad_street_ar, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.ad_street_en, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.ad_adreess, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.lng_contact, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.dom_phone, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.dom_mobile, FieldRule.requiredWhenShown());
    uaeCitizenRuleSet.put(AppResources.ViewIds.dom_email, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.dom_po_box, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.dom_po_box_emirate, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.abr_phone, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.abr_mobile, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.abr_email, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.abr_po_box, FieldRule.hidden());
    uaeCitizenRuleSet.put(AppResources.ViewIds.eme_name, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.eme_relation, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.eme_mobile, FieldRule.required());
    uaeCitizenRuleSet.put(AppResources.ViewIds.eme_email, FieldRule.required());

    // Residents: the two boolean flags swap compared with citizens, and the passport nationality
    // and details are marked as required when shown.
    Map<Integer, FieldRule> residentRuleSet = new LinkedHashMap<>();
    fieldRules.put(PersonBuyerType.RESIDENT, residentRuleSet);
    residentRuleSet.put(AppResources.ViewIds.eid_edict, FieldRule.hidden());
    residentRuleSet.put(AppResources.ViewIds.eid_citizen_mother, FieldRule.required());
    residentRuleSet.put(AppResources.ViewIds.eid_nationality, FieldRule.requiredWhenShown());
    residentRuleSet.put(AppResources.ViewIds.eid_gender, FieldRule.requiredWhenShown());
    residentRuleSet.put(AppResources.ViewIds.eid_gender_label, FieldRule.requiredWhenShown());
    residentRuleSet.put(AppResources.ViewIds.eid_id_number, FieldRule.requiredWhenShown());
    residentRuleSet.put(AppResources.ViewIds.eid_exp_date, FieldRule.requiredWhenShown());
    residentRuleSet.put(AppResources.ViewIds.eid_name_ar, FieldRule.requiredWhenShown());
    residentRuleSet.put(AppResources.ViewIds.eid_name_en, FieldRule.requiredWhenShown());
    residentRuleSet.put(AppResources.ViewIds.eid_unified_number, FieldRule.required());
    residentRuleSet.put(AppResources.ViewIds.eid_file_number, FieldRule.required());
    residentRuleSet.put(AppResources.ViewIds.eid_dob, FieldRule.requiredWhenShown());
    residentRuleSet.put(AppResources.ViewIds.eid_birth_place, FieldRule.requiredWhenShown());
    residentRuleSet.put(AppResources.ViewIds.pp_nationality, FieldRule.requiredWhenShown());
    residentRuleSet.put(AppResources.ViewIds.pp_name_ar, FieldRule.hidden());
    residentRuleSet.put(AppResources.ViewIds.pp_name_en, FieldRule.hidden());
    residentRuleSet.put(AppResources.ViewIds.pp_gender, FieldRule.hidden());
    residentRuleSet.put(AppResources.ViewIds.pp_gender_label, FieldRule.hidden());
    residentRuleSet.put(AppResources.ViewIds.pp_type, FieldRule.requiredWhenShown());
    residentRuleSet.put(AppResources.ViewIds.pp_passport, FieldRule.requiredWhenShown());
    residentRuleSet.put(AppResources.ViewIds.pp_issue_place, FieldRule.requiredWhenShown());
    residentRuleSet.put(AppResources.ViewIds.pp_issue_date, FieldRule.requiredWhenShown());
    residentRuleSet.put(AppResources.ViewIds.pp_exp_date, FieldRule.requiredWhenShown());
    residentRuleSet.put(AppResources.ViewIds.pp_dob, FieldRule.requiredWhenShown());
    residentRuleSet.put(AppResources.ViewIds.pp_birth_place, FieldRule.requiredWhenShown());
    residentRuleSet.put(AppResources.ViewIds.sc_disabled, FieldRule.required());
    residentRuleSet.put(AppResources.ViewIds.sc_card_source, FieldRule.required());
    residentRuleSet.put(AppResources.ViewIds.sc_card_number, FieldRule.required());
    residentRuleSet.put(AppResources.ViewIds.wk_current, FieldRule.required());
    residentRuleSet.put(AppResources.ViewIds.ad_residence, FieldRule.required());
    residentRuleSet.put(AppResources.ViewIds.ad_city_ar, FieldRule.required());
    residentRuleSet.put(AppResources.ViewIds.ad_city_en, FieldRule.required());
    residentRuleSet.put(AppResources.ViewIds.ad_street_ar, FieldRule.required());
    residentRuleSet.put(AppResources.ViewIds.ad_street_en, FieldRule.required());
    residentRuleSet.put(AppResources.ViewIds.ad_adreess, FieldRule.required());
    residentRuleSet.put(AppResources.ViewIds.lng_contact, FieldRule.required());
    residentRuleSet.put(AppResources.ViewIds.dom_phone, FieldRule.required());
    residentRuleSet.put(AppResources.ViewIds.dom_mobile, FieldRule.requiredWhenShown());
    residentRuleSet.put(AppResources.ViewIds.dom_email, FieldRule.required());
    residentRuleSet.put(AppResources.ViewIds.dom_po_box, FieldRule.required());
    residentRuleSet.put(AppResources.ViewIds.dom_po_box_emirate, FieldRule.required());
    residentRuleSet.put(AppResources.ViewIds.abr_phone, FieldRule.required());
    residentRuleSet.put(AppResources.ViewIds.abr_mobile, FieldRule.required());
    residentRuleSet.put(AppResources.ViewIds.abr_email, FieldRule.required());
    residentRuleSet.put(AppResources.ViewIds.abr_po_box, FieldRule.hidden());
    residentRuleSet.put(AppResources.ViewIds.eme_name, FieldRule.required());
    residentRuleSet.put(AppResources.ViewIds.eme_relation, FieldRule.required());
    residentRuleSet.put(AppResources.ViewIds.eme_mobile, FieldRule.required());
    residentRuleSet.put(AppResources.ViewIds.eme_email, FieldRule.required());

    // International buyers: every EID field hidden, passport names and gender shown and marked,
    // domestic PO box and emirate hidden, and abroad mobile and email marked.
    Map<Integer, FieldRule> nonResidentRuleSet = new LinkedHashMap<>();
    fieldRules.put(PersonBuyerType.INTERNATIONAL, nonResidentRuleSet);
    nonResidentRuleSet.put(AppResources.ViewIds.eid_edict, FieldRule.hidden());
    nonResidentRuleSet.put(AppResources.ViewIds.eid_citizen_mother, FieldRule.hidden());
    nonResidentRuleSet.put(AppResources.ViewIds.eid_nationality, FieldRule.hidden());
    nonResidentRuleSet.put(AppResources.ViewIds.eid_gender, FieldRule.hidden());
    nonResidentRuleSet.put(AppResources.ViewIds.eid_gender_label, FieldRule.hidden());
    nonResidentRuleSet.put(AppResources.ViewIds.eid_id_number, FieldRule.hidden());
    nonResidentRuleSet.put(AppResources.ViewIds.eid_exp_date, FieldRule.hidden());
    nonResidentRuleSet.put(AppResources.ViewIds.eid_name_ar, FieldRule.hidden());
    nonResidentRuleSet.put(AppResources.ViewIds.eid_name_en, FieldRule.hidden());
    nonResidentRuleSet.put(AppResources.ViewIds.eid_unified_number, FieldRule.hidden());
    nonResidentRuleSet.put(AppResources.ViewIds.eid_file_number, FieldRule.hidden());
    nonResidentRuleSet.put(AppResources.ViewIds.eid_dob, FieldRule.hidden());
    nonResidentRuleSet.put(AppResources.ViewIds.eid_birth_place, FieldRule.hidden());
    nonResidentRuleSet.put(AppResources.ViewIds.pp_nationality, FieldRule.requiredWhenShown());
    nonResidentRuleSet.put(AppResources.ViewIds.pp_name_ar, FieldRule.requiredWhenShown());
    nonResidentRuleSet.put(AppResources.ViewIds.pp_name_en, FieldRule.requiredWhenShown());
    nonResidentRuleSet.put(AppResources.ViewIds.pp_gender, FieldRule.requiredWhenShown());
    nonResidentRuleSet.put(AppResources.ViewIds.pp_gender_label, FieldRule.requiredWhenShown());
    nonResidentRuleSet.put(AppResources.ViewIds.pp_type, FieldRule.requiredWhenShown());
    nonResidentRuleSet.put(AppResources.ViewIds.pp_passport, FieldRule.requiredWhenShown());
    nonResidentRuleSet.put(AppResources.ViewIds.pp_issue_place, FieldRule.requiredWhenShown());
    nonResidentRuleSet.put(AppResources.ViewIds.pp_issue_date, FieldRule.requiredWhenShown());
    nonResidentRuleSet.put(AppResources.ViewIds.pp_exp_date, FieldRule.requiredWhenShown());
    nonResidentRuleSet.put(AppResources.ViewIds.pp_dob, FieldRule.requiredWhenShown());
    nonResidentRuleSet.put(AppResources.ViewIds.pp_birth_place, FieldRule.requiredWhenShown());
    nonResidentRuleSet.put(AppResources.ViewIds.sc_disabled, FieldRule.required());
    nonResidentRuleSet.put(AppResources.ViewIds.sc_card_source, FieldRule.required());
    nonResidentRuleSet.put(AppResources.ViewIds.sc_card_number, FieldRule.required());
    nonResidentRuleSet.put(AppResources.ViewIds.wk_current, FieldRule.required());
    nonResidentRuleSet.put(AppResources.ViewIds.ad_residence, FieldRule.required());
    nonResidentRuleSet.put(AppResources.ViewIds.ad_city_ar, FieldRule.required());
    nonResidentRuleSet.put(AppResources.ViewIds.ad_city_en, FieldRule.required());
    nonResidentRuleSet.put(AppResources.ViewIds.ad_street_ar, FieldRule.required());
    nonResidentRuleSet.put(AppResources.ViewIds.ad_street_en, FieldRule.required());
    nonResidentRuleSet.put(AppResources.ViewIds.ad_adreess, FieldRule.required());
    nonResidentRuleSet.put(AppResources.ViewIds.lng_contact, FieldRule.required());
    nonResidentRuleSet.put(AppResources.ViewIds.dom_phone, FieldRule.required());
    nonResidentRuleSet.put(AppResources.ViewIds.dom_mobile, FieldRule.required());
    nonResidentRuleSet.put(AppResources.ViewIds.dom_email, FieldRule.required());
    nonResidentRuleSet.put(AppResources.ViewIds.dom_po_box, FieldRule.hidden());
    nonResidentRuleSet.put(AppResources.ViewIds.dom_po_box_emirate, FieldRule.hidden());
    nonResidentRuleSet.put(AppResources.ViewIds.abr_phone, FieldRule.required());
    nonResidentRuleSet.put(AppResources.ViewIds.abr_mobile, FieldRule.requiredWhenShown());
    nonResidentRuleSet.put(AppResources.ViewIds.abr_email, FieldRule.requiredWhenShown());
    nonResidentRuleSet.put(AppResources.ViewIds.abr_po_box, FieldRule.hidden());
    nonResidentRuleSet.put(AppResources.ViewIds.eme_name, FieldRule.required());
    nonResidentRuleSet.put(AppResources.ViewIds.eme_relation, FieldRule.required());
    nonResidentRuleSet.put(AppResources.ViewIds.eme_mobile, FieldRule.required());
    nonResidentRuleSet.put(AppResources.ViewIds.eme_email, FieldRule.required());
}

    /**
     * Visibility and required-marker rule for one widget, held as bit flags; each factory sets
     * exactly one flag.
     */
    public static final class FieldRule {

        /**
         * Bit values 1, 2 and 4, so each flag can be tested with & on its own.
         */
        public static int HIDDEN = 1;
        public static int REQUIRED = 1 << 1;
        public static int REQUIRED_WHEN_SHOWN = 1 << 2;

        private final int flags;

        private FieldRule(int flags) {
            this.flags = flags;
        }

        public static FieldRule hidden() {
            return new FieldRule(HIDDEN);
        }

        public static FieldRule required() {
            return new FieldRule(REQUIRED);
        }

        public static FieldRule requiredWhenShown() {
            return new FieldRule(REQUIRED_WHEN_SHOWN);
        }

        /**
         * Private, but still read by the outer class for the view-mode pruning in showBuyer.
         */
        private boolean isHidden() {
            return (this.flags & HIDDEN) > 0;
        }

        /**
         * Only the REQUIRED bit counts, so a requiredWhenShown rule reports false here.
         */
        public boolean isRequired() {
            return (this.flags & REQUIRED) > 0;
        }


        /**
         * Hidden rules set GONE; any other rule makes the view VISIBLE and, for Requirable views,
         * turns the required marker on for REQUIRED_WHEN_SHOWN. Views that are not Requirable only
         * get their visibility changed.
         */
        public void apply(View view) {
            if (isHidden()) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                if (view instanceof Requirable) {
                    if ((this.flags & REQUIRED_WHEN_SHOWN) > 0) {
                        ((Requirable) view).setRequired(true);
                    }
                    // fields with the REQUIRED flag carry no required marker
                    if (this.isRequired()) {
                        ((Requirable) view).setRequired(false);
                    }
                }
            }
        }
    }


}
