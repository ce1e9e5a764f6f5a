/*
 * Carries one permit record: identifiers, Arabic and English service and participant names, start
 * and end dates as strings, status codes, remarks, error fields and a set of Show flags, each
 * behind a getter and setter. Identity rests on PermitId alone. equals and hashCode both read only
 * that field, so two records with the same PermitId match whatever else differs.
 * getParticipantName and getServiceName are the only accessors with logic: they pick the Arabic or
 * English field by a caller flag and trim it. The class also implements Callback.
 */
package ae.gov.oblavex.app.brokers.entity;

import ae.evdevio.callback.Callback;

public class Permits extends BaseEntity implements Callback {

	/**
	 * Integer fields such as this one stay null until set, while the boolean fields below start
	 * false, so callers reading an Integer getter must allow for null.
	 */
	private Integer ActionUserId;

	private String AdminRemarks;

	private Integer AuthorityID;

	private Integer CreatedBy;

	private String CreatedDate;

	private String ErrorMessageAr;

	private String ErrorMessageEn;

	/**
	 * HasError, ErrorMessageAr, ErrorMessageEn and ValidationErrorsList are stored independently;
	 * nothing here sets or checks one from another.
	 */
	private boolean HasError;

	/**
	 * This String ID is separate from the Integer PermitId. equals and hashCode ignore ID, so two
	 * records with different ID but the same PermitId are equal.
	 */
	private String ID;

	/**
	 * Boolean fields named with an Is prefix drop it in their accessors, so IsMoreData is read by
	 * isMoreData and written by setMoreData. HasError instead gets isHasError and setHasError.
	 */
	private boolean IsMoreData;

	private boolean IsPaid;

	private boolean IsRequestValid;

	private boolean IsUsedAsChild;

	private String LicenseNumber;

	private String ModifiedBy;

	private String ModifiedDate;

	private Integer ParentServiceId;

	private String ParticipantNameAr;

	private String ParticipantNameEn;

	private String PermitEndDate;

	/**
	 * PermitId is the sole key for equals and hashCode. Changing it through setPermitId while the
	 * object sits in a HashSet or as a HashMap key changes its hash, so lookups under the old
	 * entry fail.
	 */
	private Integer PermitId;

	private String PermitNumber;

	private String PermitStartDate;

	/**
	 * PermitStatus and PermitStatusId are two separate Integer fields with their own accessors;
	 * neither is derived from the other.
	 */
	private Integer PermitStatus;

	private Integer PermitStatusId;

	private Integer ReceiptId;

	private Integer RowCount;

	private String RowKeyValue;

	private Integer RowStatus;

	private String RowVersion;

	private Integer ServiceId;

	private String ServiceNameAr;

	private String ServiceNameEn;

	/**
	 * The Show flags are plain booleans that default to false and are returned exactly as set.
	 */
	private boolean ShowCancelButton;

	private boolean ShowEditButton;

	private boolean ShowExhbitonReservationButton;

	private boolean ShowPaymentButton;

	private boolean ShowPrintButton;

	private boolean ShowReceiptPrintButton;

	private boolean ShowRenewButton;

	private String UserRemarks;

	private String ValidationErrorsList;

	/**
	 * Compares only PermitId and requires the exact same runtime class, so a subclass instance
	 * never equals a Permits. Two records whose PermitId are both null count as equal. For
	 * example, PermitId 5 with status 1 equals PermitId 5 with status 3.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Permits permits = (Permits) o;

		// Null-safe comparison: when this PermitId is null the other must also be null, otherwise
		// Integer.equals decides.
		if (PermitId != null ? !PermitId.equals(permits.PermitId) : permits.PermitId != null) return false;

		return true;
	}

	public Integer getActionUserId() {
		return ActionUserId;
	}

	public String getAdminRemarks() {
		return AdminRemarks;
	}

	public Integer getAuthorityID() {
		return AuthorityID;
	}

	public Integer getCreatedBy() {
		return CreatedBy;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public String getErrorMessageAr() {
		return ErrorMessageAr;
	}

	public String getErrorMessageEn() {
		return ErrorMessageEn;
	}

	public String getID() {
		return ID;
	}

	public String getLicenseNumber() {
		return LicenseNumber;
	}

	public String getModifiedBy() {
		return ModifiedBy;
	}

	public String getModifiedDate() {
		return ModifiedDate;
	}

	public Integer getParentServiceId() {
		return ParentServiceId;
	}

	/**
	 * Returns the trimmed Arabic name when isArabicUIMode is true and the trimmed English name
	 * otherwise. There is no fallback between languages: with the flag true, ParticipantNameAr
	 * null and ParticipantNameEn "  Sample ", the result is "", not "Sample".
	 */
	public String getParticipantName(boolean isArabicUIMode) {
		// Starts as the empty string so a missing name yields "" rather than null.
		String participantName = "";

		if (isArabicUIMode) {
			if (this.ParticipantNameAr != null)
				participantName = this.ParticipantNameAr.trim();
		} else if (this.ParticipantNameEn != null)
			participantName = this.ParticipantNameEn.trim();

		return participantName;
	}

	public String getParticipantNameAr() {
		return ParticipantNameAr;
	}

	public String getParticipantNameEn() {
		return ParticipantNameEn;
	}

	public String getPermitEndDate() {
		return PermitEndDate;
	}

	public Integer getPermitId() {
		return PermitId;
	}

	public String getPermitNumber() {
		return PermitNumber;
	}

	public String getPermitStartDate() {
		return PermitStartDate;
	}

	public Integer getPermitStatus() {
		return PermitStatus;
	}

	public Integer getPermitStatusId() {
		return PermitStatusId;
	}

	public Integer getReceiptId() {
		return ReceiptId;
	}

	public Integer getRowCount() {
		return RowCount;
	}

	public String getRowKeyValue() {
		return RowKeyValue;
	}

	public Integer getRowStatus() {
		return RowStatus;
	}

	public String getRowVersion() {
		return RowVersion;
	}

	public Integer getServiceId() {
		return ServiceId;
	}

	/**
	 * Uses the same selection and trimming as getParticipantName, applied to ServiceNameAr and
	 * ServiceNameEn; the result is never null.
	 */
	public String getServiceName(boolean isArabicUIMode) {
		String eidService = "";

		if (isArabicUIMode) {
			if (this.ServiceNameAr != null)
				eidService = this.ServiceNameAr.trim();
		} else if (this.ServiceNameEn != null)
			eidService = this.ServiceNameEn.trim();

		return eidService;
	}

	public String getServiceNameAr() {
		return ServiceNameAr;
	}

	public String getServiceNameEn() {
		return ServiceNameEn;
	}

	public String getUserRemarks() {
		return UserRemarks;
	}

	public String getValidationErrorsList() {
		return ValidationErrorsList;
	}

	/**
	 * Kept in step with equals: hashes PermitId alone and returns 0 when it is null, so all
	 * records without a PermitId share one hash value.
	 */
	@Override
	public int hashCode() {
		if (PermitId != null)
			return PermitId.hashCode();

		return 0;
	}

	public boolean isHasError() {
		return HasError;
	}

	public boolean isMoreData() {
		return IsMoreData;
	}

	public boolean isPaid() {
		return IsPaid;
	}

	public boolean isRequestValid() {
		return IsRequestValid;
	}

	public boolean isShowCancelButton() {
		return ShowCancelButton;
	}

	public boolean isShowEditButton() {
		return ShowEditButton;
	}

	public boolean isShowExhbitonReservationButton() {
		return ShowExhbitonReservationButton;
	}

	public boolean isShowPaymentButton() {
		return ShowPaymentButton;
	}

	public boolean isShowPrintButton() {
		return ShowPrintButton;
	}

	public boolean isShowReceiptPrintButton() {
		return ShowReceiptPrintButton;
	}

	public boolean isShowRenewButton() {
		return ShowRenewButton;
	}

	public boolean isUsedAsChild() {
		return IsUsedAsChild;
	}

	public void setActionUserId(Integer actionUserId) {
		ActionUserId = actionUserId;
	}

	public void setAdminRemarks(String adminRemarks) {
		AdminRemarks = adminRemarks;
	}

	public void setAuthorityID(Integer authorityID) {
		AuthorityID = authorityID;
	}

	public void setCreatedBy(Integer createdBy) {
		CreatedBy = createdBy;
	}

	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}

	public void setErrorMessageAr(String errorMessageAr) {
		ErrorMessageAr = errorMessageAr;
	}

	public void setErrorMessageEn(String errorMessageEn) {
		ErrorMessageEn = errorMessageEn;
	}

	public void setHasError(boolean hasError) {
		HasError = hasError;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public void setLicenseNumber(String licenseNumber) {
		LicenseNumber = licenseNumber;
	}

	public void setModifiedBy(String modifiedBy) {
		ModifiedBy = modifiedBy;
	}

	public void setModifiedDate(String modifiedDate) {
		ModifiedDate = modifiedDate;
	}

	public void setMoreData(boolean moreData) {
		IsMoreData = moreData;
	}

	public void setPaid(boolean paid) {
		IsPaid = paid;
	}

	public void setParentServiceId(Integer parentServiceId) {
		ParentServiceId = parentServiceId;
	}

	public void setParticipantNameAr(String participantNameAr) {
		ParticipantNameAr = participantNameAr;
	}

	public void setParticipantNameEn(String participantNameEn) {
		ParticipantNameEn = participantNameEn;
	}

	public void setPermitEndDate(String permitEndDate) {
		PermitEndDate = permitEndDate;
	}

	public void setPermitId(Integer permitId) {
		PermitId = permitId;
	}

	public void setPermitNumber(String permitNumber) {
		PermitNumber = permitNumber;
	}

	public void setPermitStartDate(String permitStartDate) {
		PermitStartDate = permitStartDate;
	}

	public void setPermitStatus(Integer permitStatus) {
		PermitStatus = permitStatus;
	}

	public void setPermitStatusId(Integer permitStatusId) {
		PermitStatusId = permitStatusId;
	}

	public void setReceiptId(Integer receiptId) {
		ReceiptId = receiptId;
	}

	public void setRequestValid(boolean requestValid) {
		IsRequestValid = requestValid;
	}

	public void setRowCount(Integer rowCount) {
		RowCount = rowCount;
	}

	public void setRowKeyValue(String rowKeyValue) {
		RowKeyValue = rowKeyValue;
	}

	public void setRowStatus(Integer rowStatus) {
		RowStatus = rowStatus;
	}

	public void setRowVersion(String rowVersion) {
		RowVersion = rowVersion;
	}

	public void setServiceId(Integer serviceId) {
		ServiceId = serviceId;
	}

	public void setServiceNameAr(String serviceNameAr) {
		ServiceNameAr = serviceNameAr;
	}

	public void setServiceNameEn(String serviceNameEn) {
		ServiceNameEn = serviceNameEn;
	}

	public void setShowCancelButton(boolean showCancelButton) {
		ShowCancelButton = showCancelButton;
	}

	public void setShowEditButton(boolean showEditButton) {
		ShowEditButton = showEditButton;
	}

	public void setShowExhbitonReservationButton(boolean showExhbitonReservationButton) {
		ShowExhbitonReservationButton = showExhbitonReservationButton;
	}

	public void setShowPaymentButton(boolean showPaymentButton) {
		ShowPaymentButton = showPaymentButton;
	}

	public void setShowPrintButton(boolean showPrintButton) {
		ShowPrintButton = showPrintButton;
	}

	public void setShowReceiptPrintButton(boolean showReceiptPrintButton) {
		ShowReceiptPrintButton = showReceiptPrintButton;
	}

	public void setShowRenewButton(boolean showRenewButton) {
		ShowRenewButton = showRenewButton;
	}

	public void setUsedAsChild(boolean usedAsChild) {
		IsUsedAsChild = usedAsChild;
	}

	public void setUserRemarks(String userRemarks) {
		UserRemarks = userRemarks;
	}

	public void setValidationErrorsList(String validationErrorsList) {
		ValidationErrorsList = validationErrorsList;
	}

}
