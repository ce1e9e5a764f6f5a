/*
 * Shows, edits and validates a company buyer inside a contract. showBuyer loads lookup options and
 * date limits, then copies the authority record, trade names and the buyer's contacts into
 * key-value widgets. onBuyerShown makes the fields read-only and, in EDIT mode, adds the licence
 * and identity fields to lockedIds before setupEditMode runs. setupListeners wires the
 * representative-name widgets so that, in edit mode and while the copy checkbox is checked, their
 * values are mirrored into the contact-person widgets. isValid checks fields, mobile length, web
 * format, date order and documents in turn, and getBuyerData reads every widget back into the
 * buyer, its authority and a single contact entry.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.android.framework.entity.MapData;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.android.framework.widget.CheckBox;
import ae.evdevio.dto.entity.DateTime;
import ae.evdevio.java.utils.Condition;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.controllers.LookupCache;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.BuyerInfo;
import ae.evdevio.usc.entity.ContractMode;
import ae.evdevio.usc.entity.contract.Authority;
import ae.evdevio.usc.entity.contract.PartyContact;
import ae.evdevio.usc.util.DateUtils;
import ae.evdevio.usc.widget.keyvalue.BlockKeyValueWidget;

import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class BuyerCompanyBlock extends BuyerInfoFragment.BuyerBlock {
    /**
     * Shown only in edit mode. While it is checked, the contact-person names follow the
     * representative names and cannot be edited. It is assigned in setupListeners.
     */
    private CheckBox copyRepCheckBox;
    /**
     * The representative and contact-person name widgets are looked up in setupListeners and used
     * by the mirroring checkers and the checkbox listener.
     */
    private BlockKeyValueWidget repNameArWidget;
    private BlockKeyValueWidget repNameEnWidget;
    private BlockKeyValueWidget contactNameArWidget;
    private BlockKeyValueWidget contactNameEnWidget;

    @Override
    public final int getBlockLayout() {
        return AppResources.LayoutIds.datablock_buyer_company;
    }

    @Override
    public final void showBuyer(BuyerInfo.Buyer buyerData) {
        super.showBuyer(buyerData);

        // Each dropdown gets its options from the shared lookup cache by key. The options are set
        // here, before the stored ids are selected further down.
        setOptions(AppResources.ViewIds.kv_auth_type, LookupCache.getInstance(getHostContext()).getMapData("AUTHORITY_TYPES"), editMode);
        setOptions(AppResources.ViewIds.kv_lic_type, LookupCache.getInstance(getHostContext()).getMapData("LICENSE_TYPES"), editMode);
        setOptions(AppResources.ViewIds.kv_lic_source, LookupCache.getInstance(getHostContext()).getMapData("liscense_source_types"), editMode);
        setOptions(AppResources.ViewIds.kv_emirate, LookupCache.getInstance(getHostContext()).getMapData("EMIRATES"), editMode);
        // The licence issue date is limited to past dates, and the expiry date to today or later.
        DateUtils.setPastDateLimit(AppResources.ViewIds.kv_lic_issue, this);
        DateUtils.setMinDateToToday(AppResources.ViewIds.kv_lic_exp, this);

        // With a null buyer, every widget keeps only the options and limits set above.
        if (buyerData != null) {
            // In edit mode the copy checkbox is shown, checked unless copyRepDisabled is set. In
            // other modes its section is hidden.
            if (editMode) {
                showView(AppResources.ViewIds.chk_cpy_rep);
                copyRepCheckBox.setChecked(!buyerData.copyRepDisabled);
            } else
                hideSection(AppResources.ViewIds.chk_cpy_rep);

            Authority authority = buyerData.associatedAuthority;
            // This becomes true once a non-blank authority address is shown, so the contact
            // addresses in the loop below do not replace it.
            boolean address = false;
            if (authority != null) {
                // Each id is turned into text by string concatenation before the blank check, and
                // the selection is made with that text form.
                if (!TextUtils2.isBlank("" + authority.AuthorityTypeId, false))
                    ViewUtils.setQueryValue(AppResources.ViewIds.kv_auth_type, "" + authority.AuthorityTypeId, this);
                setText2(AppResources.ViewIds.kv_activity, authority.Activity);
                if (!TextUtils2.isBlank("" + authority.LicenseTypeId, false))
                    ViewUtils.setQueryValue(AppResources.ViewIds.kv_lic_type, "" + authority.LicenseTypeId, this);

                setDateValue(AppResources.ViewIds.kv_lic_issue, authority.LicenseIssueDate);
                setDateValue(AppResources.ViewIds.kv_lic_exp, authority.LicenseExpiryDate);

                if (!TextUtils2.isBlank("" + authority.LicenseSourceId, false))
                    ViewUtils.setQueryValue(AppResources.ViewIds.kv_lic_source, "" + authority.LicenseSourceId, this);

                setText2(AppResources.ViewIds.kv_lic_number, authority.LicenseNumber);

                if (!TextUtils2.isBlank("" + authority.LicenseEmiratesId, false))
                    ViewUtils.setQueryValue(AppResources.ViewIds.kv_emirate, "" + authority.LicenseEmiratesId, this);

                setText2(AppResources.ViewIds.kv_address, authority.Address);
                address = !TextUtils2.isBlank(authority.Address, true);
                setText2(AppResources.ViewIds.kv_rep_name_ar, authority.RepresentativeNameAr);
                setText2(AppResources.ViewIds.kv_rep_name_en, authority.RepresentativeNameEn);
                setText2(AppResources.ViewIds.kv_rep_title_ar, authority.RepresentativeTitleAr);
                setText2(AppResources.ViewIds.kv_rep_title_en, authority.RepresentativeTitleEn);
                setText2(AppResources.ViewIds.kv_remarks, authority.Remarks);
                setText2(AppResources.ViewIds.kv_web, authority.WebPage);
            }

            setText2(AppResources.ViewIds.kv_trade_en, buyerData.fullNameEn);
            setText2(AppResources.ViewIds.kv_trade_ar, buyerData.fullNameAr);


            boolean mobile = false,
                    poBox = false,
                    phone = false,
                    fax = false,
                    person_en = false,
                    person_ar = false,
                    email = false;

            if (buyerData.contactDetails != null && buyerData.contactDetails.size() > 0) {
                // the first non-blank value of each field among the contacts wins
                for (PartyContact details : buyerData.contactDetails) {
                    // Each flag stops later contacts from overwriting a field. For contacts A
                    // (mobile blank, phone P1) and B (mobile M2, phone P2), mobile shows M2 and
                    // phone shows P1.
                    if (!mobile && !TextUtils2.isBlank(details.mobileNumber, false)) {
                        setText2(AppResources.ViewIds.kv_mobile, details.mobileNumber);
                        mobile = true;
                    }

                    if (!poBox && !TextUtils2.isBlank(details.poBoxNumber, false)) {
                        setText2(AppResources.ViewIds.kv_po_box, details.poBoxNumber);
                        poBox = true;
                    }
                    if (!phone && !TextUtils2.isBlank(details.phoneNumber, false)) {
                        setText2(AppResources.ViewIds.kv_phone, details.phoneNumber);
                        phone = true;
                    }
                    if (!fax && !TextUtils2.isBlank(details.fax, false)) {
                        setText2(AppResources.ViewIds.kv_fax, details.fax);
                        fax = true;
                    }

                    if (!email && !TextUtils2.isBlank(details.email, false)) {
                        setText2(AppResources.ViewIds.kv_email, details.email);
                        email = true;
                    }
                    if (!address && !TextUtils2.isBlank(details.address, false)) {
                        setText2(AppResources.ViewIds.kv_address, details.address);
                        address = true;
                    }
                    if (!person_en && !TextUtils2.isBlank(details.contactPersonEn, false)) {
                        setText2(AppResources.ViewIds.kv_p_name_en, details.contactPersonEn);
                        person_en = true;
                    }
                    if (!person_ar && !TextUtils2.isBlank(details.contactPersonAr, false)) {
                        setText2(AppResources.ViewIds.kv_p_name_ar, details.contactPersonAr);
                        person_ar = true;
                    }
                }

                // When neither the authority nor any contact gave an address, the address widget
                // is set again from the authority record.
                if (!address && buyerData.associatedAuthority != null) {
                    setText2(AppResources.ViewIds.kv_address, buyerData.associatedAuthority.Address);
                }
            }
        }
    }

    @Override
    protected final void onBuyerShown(BuyerInfo.Buyer buyerData) {
        // make all fields readonly
        ignoredIds.clear();
        setWidgetEditable(findTypedView(AppResources.ViewIds.data_kv_wrapper), false);

        // The locked ids are added before setupEditMode is called below, so that call already sees
        // them. In other modes lockedIds is left as it is.
        if (getMode() == ContractMode.EDIT) {
            lockedIds.add(AppResources.ViewIds.kv_auth_type);
            lockedIds.add(AppResources.ViewIds.kv_trade_en);
            lockedIds.add(AppResources.ViewIds.kv_trade_ar);

            lockedIds.add(AppResources.ViewIds.kv_activity);
            lockedIds.add(AppResources.ViewIds.kv_lic_type);
            lockedIds.add(AppResources.ViewIds.kv_lic_issue);
            lockedIds.add(AppResources.ViewIds.kv_lic_exp);
            lockedIds.add(AppResources.ViewIds.kv_lic_source);
            lockedIds.add(AppResources.ViewIds.kv_lic_number);
            lockedIds.add(AppResources.ViewIds.kv_emirate);
        }
        setupEditMode();
    }

    @Override
    public final boolean isValid(BaseBlockFragment.BlockEventListener listener) {
        boolean result = true;
        // The &= operator does not short-circuit, so every isFieldFilled call runs even after one
        // fails, and each empty field can be flagged in one pass.
        result &= isFieldFilled(AppResources.ViewIds.kv_auth_type);
        result &= isFieldFilled(AppResources.ViewIds.kv_trade_en);
        result &= isFieldFilled(AppResources.ViewIds.kv_trade_ar);
        result &= isFieldFilled(AppResources.ViewIds.kv_activity);
        result &= isFieldFilled(AppResources.ViewIds.kv_lic_type);
        result &= isFieldFilled(AppResources.ViewIds.kv_lic_issue);
        result &= isFieldFilled(AppResources.ViewIds.kv_lic_exp);
        result &= isFieldFilled(AppResources.ViewIds.kv_lic_source);
        result &= isFieldFilled(AppResources.ViewIds.kv_lic_number);
        result &= isFieldFilled(AppResources.ViewIds.kv_emirate);
        result &= isFieldFilled(AppResources.ViewIds.kv_address);
        result &= isFieldFilled(AppResources.ViewIds.kv_rep_name_ar);
        result &= isFieldFilled(AppResources.ViewIds.kv_rep_name_en);
        result &= isFieldFilled(AppResources.ViewIds.kv_rep_title_ar);
        result &= isFieldFilled(AppResources.ViewIds.kv_rep_title_en);
        result &= isFieldFilled(AppResources.ViewIds.kv_remarks);
        result &= isFieldFilled(AppResources.ViewIds.kv_p_name_en);
        result &= isFieldFilled(AppResources.ViewIds.kv_p_name_ar);
        result &= isFieldFilled(AppResources.ViewIds.kv_mobile);
        result &= isFieldFilled(AppResources.ViewIds.kv_po_box);
        result &= isFieldFilled(AppResources.ViewIds.kv_phone);
        result &= isFieldFilled(AppResources.ViewIds.kv_fax);
        result &= isFieldFilled(AppResources.ViewIds.kv_web);

        // validate mobile number format
        String mobile = getViewText(AppResources.ViewIds.kv_mobile);
        // The mobile check runs even when earlier checks failed. A blank number is skipped here
        // and left to the filled check; otherwise, after normalizePhone the text must be exactly
        // 12 characters long, or the field is marked and the message goes to the listener when one
        // is given.
        if (!TextUtils2.isBlank(mobile, false)) {
            mobile = TextUtils2.normalizePhone(mobile);
            if (mobile.length() != 12) {
                setFieldError(false, findTypedView(AppResources.ViewIds.kv_mobile), AppResources.StringIds.fw_invalid_mobile);
                if (listener != null)
                    listener.onBlockMessage(getString(AppResources.StringIds.fw_invalid_mobile));
                result = false;
            }
        }
        // validate web address format
        String web_address = getViewText(AppResources.ViewIds.kv_web);
        // The web check runs only if everything so far passed. It fails only when the text matches
        // neither pattern: the first needs an http or https scheme with optional www, the second
        // has no scheme. Both need a dot followed by two to four lower-case letters.
        if (result && !TextUtils2.matches(web_address, "https?:\\/\\/(www\\.)?[-a-zA-Z0-9@:%._\\+~#=]{2,256}\\.[a-z]{2,4}\\b([-a-zA-Z0-9@:%_\\+.~#?&//=]*)")
                && !TextUtils2.matches(web_address, "[-a-zA-Z0-9@:%._\\+~#=]{2,256}\\.[a-z]{2,4}\\b([-a-zA-Z0-9@:%_\\+.~#?&//=]*)")) {
            setFieldError(false, findTypedView(AppResources.ViewIds.kv_web), AppResources.StringIds.invalid_web_address);
            if (listener != null)
                listener.onBlockMessage(getString(AppResources.StringIds.invalid_web_address));
            result = false;
        }

        // Date order is checked only after the earlier checks passed, and only when both dates are
        // set.
        if (result) {
            // make sure the date order is right
            DateTime issue = getDateValue(AppResources.ViewIds.kv_lic_issue);
            DateTime exp = getDateValue(AppResources.ViewIds.kv_lic_exp);
            if (issue != null && exp != null) {
                Date issueDate = issue.getDate();
                Date expDate = exp.getDate();
                // Both dates get the same setDayBoundary call before comparison. Only
                // expDate.before(issueDate) fails the check, so an expiry equal to the issue date
                // is accepted.
                ae.evdevio.java.utils.DateUtils.setDayBoundary(issueDate, true);
                ae.evdevio.java.utils.DateUtils.setDayBoundary(expDate, true);

                if (expDate.before(issueDate)) {
                    setFieldError(false, findTypedView(AppResources.ViewIds.kv_lic_exp),
                            AppResources.StringIds.license_exp_date_after_issue);
                    if (listener != null)
                        listener.onBlockMessage(getString(AppResources.StringIds.license_exp_date_after_issue));
                    result = false;
                }
            }
        }
        // Required documents are checked last, only when every field check above passed.
        if (result)
            result = checkRequiredDocuments(listener);
        return result;
    }

    @Override
    public final String getBlockTag() {
        return "buyer_company";
    }

    @Override
    protected final void setupListeners() {
        super.setupListeners();
        // The widgets are looked up here, so this method must run before the mirroring checkers or
        // the checkbox listener can fire.
        repNameEnWidget = findTypedView(AppResources.ViewIds.kv_rep_name_en);
        repNameArWidget = findTypedView(AppResources.ViewIds.kv_rep_name_ar);
        contactNameEnWidget = findTypedView(AppResources.ViewIds.kv_p_name_en);
        contactNameArWidget = findTypedView(AppResources.ViewIds.kv_p_name_ar);

        repNameEnWidget.startEditing();
        repNameEnWidget.stopEditing();

        repNameArWidget.startEditing();
        repNameArWidget.stopEditing();

        // mirror the representative names into the contact person fields while copying is enabled
        repNameEnWidget.combine(new Condition.Checker() {

            @Override
            public boolean test(Condition sender, Object value, List errorMessages) {
                CharSequence s = (CharSequence) value;
                if (editMode) {
                    if (copyRepCheckBox.isChecked()) {
                        contactNameEnWidget.setValue(s);
                    }
                }
                // Returning true means the mirroring never makes the representative field fail its
                // own validation.
                return true;
            }
        });

        repNameArWidget.combine(new Condition.Checker() {

            @Override
            public boolean test(Condition sender, Object value, List errorMessages) {
                // This is the same mirroring as for the English name, applied to the Arabic
                // representative and contact names.
                CharSequence s = (CharSequence) value;
                if (editMode) {
                    if (copyRepCheckBox.isChecked()) {
                        contactNameArWidget.setValue(s);
                    }
                }
                return true;
            }
        });

        // The checkers above read copyRepCheckBox when they run, not when they are created, and it
        // is assigned only here. showBuyer also uses it in edit mode, so this method must have run
        // first.
        copyRepCheckBox = findTypedView(AppResources.ViewIds.chk_cpy_rep);
        copyRepCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (editMode) {
                    // Checking the box copies the current representative names over and stops
                    // editing the contact names, so they change only through the mirroring.
                    // Unchecking lets them be edited by hand again. Outside edit mode the box has
                    // no effect.
                    if (isChecked) {
                        contactNameEnWidget.setValue(repNameEnWidget.getValue());
                        contactNameArWidget.setValue(repNameArWidget.getValue());
                        contactNameEnWidget.stopEditing();
                        contactNameArWidget.stopEditing();

                    } else {
                        contactNameEnWidget.startEditing();
                        contactNameArWidget.startEditing();
                    }
                }
            }

        });

    }

    @Override
    protected final void setupEditMode() {
        super.setupEditMode();
        // The licence source options are bound again after the base edit-mode setup, using the
        // same lookup key that showBuyer used.
        ViewUtils.setMapData(AppResources.ViewIds.kv_lic_source,
                LookupCache.getInstance(getHostContext()).getMapData("liscense_source_types"), this);
    }

    @Override
    public final BaseBlockData getCurrentData() {
        // The current data is whatever getBuyerData rebuilds from the widgets.
        BuyerInfo.Buyer buyerData = getBuyerData();

        return buyerData;
    }

    @Override
    public final BuyerInfo.Buyer getBuyerData() {
        // This starts from the base class's buyer, or from a new buyer when that is null.
        BuyerInfo.Buyer buyerData = super.getBuyerData();
        if (buyerData == null)
            buyerData = new BuyerInfo.Buyer();

        buyerData.fullNameEn = getViewText(AppResources.ViewIds.kv_trade_en);
        buyerData.fullNameAr = getViewText(AppResources.ViewIds.kv_trade_ar);

        // The authority is read from and written to the buyer held in currentData, cast to
        // BuyerInfo.Buyer, and created there when it is missing. So currentData must be a non-null
        // buyer when this runs.
        if (((BuyerInfo.Buyer) currentData).associatedAuthority == null)
            ((BuyerInfo.Buyer) currentData).associatedAuthority = new Authority();
        Authority authority = ((BuyerInfo.Buyer) currentData).associatedAuthority;
        authority.AuthorityTypeId = getSelectedId(AppResources.ViewIds.kv_auth_type);
        authority.Activity = getViewText(AppResources.ViewIds.kv_activity);
        authority.LicenseTypeId = getSelectedId(AppResources.ViewIds.kv_lic_type);
        authority.LicenseIssueDate = getDateValue(AppResources.ViewIds.kv_lic_issue);
        authority.LicenseExpiryDate = getDateValue(AppResources.ViewIds.kv_lic_exp);
        // The licence source id changes only when an entry is selected. With no selection, the
        // earlier id stays.
        MapData mapData = ViewUtils.getSelectedMapData(AppResources.ViewIds.kv_lic_source, this);
        if (mapData != null)
            authority.LicenseSourceId = "" + mapData.Id();
        authority.LicenseNumber = getViewText(AppResources.ViewIds.kv_lic_number);
        authority.LicenseEmiratesId = getSelectedId(AppResources.ViewIds.kv_emirate);
        // The same address text is stored on the authority and, below, on the single contact.
        String address = authority.Address = getViewText(AppResources.ViewIds.kv_address);
        authority.RepresentativeNameAr = getViewText(AppResources.ViewIds.kv_rep_name_ar);
        authority.RepresentativeNameEn = getViewText(AppResources.ViewIds.kv_rep_name_en);
        authority.RepresentativeTitleAr = getViewText(AppResources.ViewIds.kv_rep_title_ar);
        authority.RepresentativeTitleEn = getViewText(AppResources.ViewIds.kv_rep_title_en);
        authority.Remarks = getViewText(AppResources.ViewIds.kv_remarks);
        authority.WebPage = getViewText(AppResources.ViewIds.kv_web);

        // keep exactly one contact entry
        if (buyerData.contactDetails == null)
            buyerData.contactDetails = new ArrayList<PartyContact>();
        if (buyerData.contactDetails.size() == 0)
            buyerData.contactDetails.add(new PartyContact());

        // Extra entries are removed from the end. With three contacts, indexes 2 and 1 are
        // dropped, and only index 0 receives the widget values.
        while (buyerData.contactDetails.size() > 1)
            buyerData.contactDetails.remove(buyerData.contactDetails.size() - 1);

        PartyContact pc = buyerData.contactDetails.get(0);
        pc.contactPersonEn = getViewText(AppResources.ViewIds.kv_p_name_en);
        pc.contactPersonAr = getViewText(AppResources.ViewIds.kv_p_name_ar);
        pc.mobileNumber = getViewText(AppResources.ViewIds.kv_mobile);
        pc.poBoxNumber = getViewText(AppResources.ViewIds.kv_po_box);
        pc.phoneNumber = getViewText(AppResources.ViewIds.kv_phone);
        pc.fax = getViewText(AppResources.ViewIds.kv_fax);
        pc.address = address;
        pc.email = getViewText(AppResources.ViewIds.kv_email);
        // A blank email is stored as null rather than as blank text.
        if (TextUtils2.isBlank(pc.email, true))
            pc.email = null;


        return buyerData;
    }

    @Override
    public final int getTitleResId() {
        return AppResources.StringIds.company_information;
    }

}
