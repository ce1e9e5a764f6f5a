/*
 * Carries one project record: Arabic and English names for project, developer and owner, dates
 * held as strings, a numeric project value, a list of Documents, status strings, row metadata and
 * error fields. Each sits behind a plain getter and setter with no other logic. Setters store
 * values as given and getters return them unchanged, so lists are shared by reference with the
 * caller. PermitId holds a permit identifier of the same Integer type that Permits uses.
 */
package ae.gov.oblavex.app.brokers.entity;

import java.util.List;

public class ProjectList extends BaseEntity{
	private Integer ActionUserId;
	private Integer AuthorityId;
	/**
	 * CreatedBy is a String here, whereas Permits keeps CreatedBy as an Integer, so values cannot
	 * move between the two classes without conversion.
	 */
	private String CreatedBy;
	/**
	 * Date fields here are returned exactly as stored, with none of the splitting on the time part
	 * that RealEstateOffice applies to its license dates.
	 */
	private String CreatedDate;
	private String Description;
	private String DeveloperNameAr;
	private String DeveloperNameEn;
	/**
	 * The field name matches its element type Documents. getDocuments and setDocuments hand over
	 * the same list object, so changes the caller makes to it show up in this record.
	 */
	private List<Documents> Documents;
	private String ErrorMessageAr;
	private String ErrorMessageEn;
	private String EstimatedCompleteDate;
	/**
	 * HasError is a primitive and reads false until set. ErrorMessageAr, ErrorMessageEn and
	 * ValidationErrorsList are stored beside it, but nothing here sets one from another.
	 */
	private boolean HasError;
	/**
	 * ID is a String separate from the Integer ProjectId. This class defines no equals or hashCode
	 * of its own, so neither field is compared here.
	 */
	private String ID;
	private String ModifiedBy;
	private String ModifiedDate;
	private String OwnerNameAr;
	private String OwnerNameEn;
	private Integer PermitId;
	private String ProjectAdoptionDate;
	private Integer ProjectId;
	private String ProjectNameAr;
	private String ProjectNameEn;
	private String ProjectNumber;
	/**
	 * ProjectSearchStatus and ProjectStatus are independent strings with separate setters; neither
	 * is computed from the other.
	 */
	private String ProjectSearchStatus;
	private String ProjectStatus;
	/**
	 * A primitive double, so an unset value reads 0.0 and cannot be told apart from a project
	 * valued at zero.
	 */
	private double ProjectValue;
	private String RegisterationDate;
	/**
	 * RowCount, RowKeyValue, RowStatus and RowVersion mirror the same row fields in Permits and
	 * are simply stored and returned.
	 */
	private Integer RowCount;
	private String RowKeyValue;
	private Integer RowStatus;
	private String RowVersion;
	private String StartDate;
	/**
	 * The three Tabu ids are nullable Integers, each set and read on its own.
	 */
	private Integer TabuCountryId;
	private Integer TabuEmirateId;
	private Integer TabuProjectId;
	private String ValidationErrorsList;
	public Integer getActionUserId() {
		return ActionUserId;
	}

	public Integer getAuthorityId() {
		return AuthorityId;
	}
	public String getCreatedBy() {
		return CreatedBy;
	}
	public String getCreatedDate() {
		return CreatedDate;
	}
	public String getDescription() {
		return Description;
	}
	public String getDeveloperNameAr() {
		return DeveloperNameAr;
	}
	public String getDeveloperNameEn() {
		return DeveloperNameEn;
	}
	/**
	 * Declared with the fully qualified entity type, which is the same Documents class used as the
	 * field's element type.
	 */
	public List<ae.gov.oblavex.app.brokers.entity.Documents> getDocuments() {
		return Documents;
	}
	public String getErrorMessageAr() {
		return ErrorMessageAr;
	}
	public String getErrorMessageEn() {
		return ErrorMessageEn;
	}
	public String getEstimatedCompleteDate() {
		return EstimatedCompleteDate;
	}
	public String getID() {
		return ID;
	}
	public String getModifiedBy() {
		return ModifiedBy;
	}
	public String getModifiedDate() {
		return ModifiedDate;
	}
	public String getOwnerNameAr() {
		return OwnerNameAr;
	}
	public String getOwnerNameEn() {
		return OwnerNameEn;
	}
	public Integer getPermitId() {
		return PermitId;
	}
	public String getProjectAdoptionDate() {
		return ProjectAdoptionDate;
	}
	public Integer getProjectId() {
		return ProjectId;
	}
	public String getProjectNameAr() {
		return ProjectNameAr;
	}
	public String getProjectNameEn() {
		return ProjectNameEn;
	}
	public String getProjectNumber() {
		return ProjectNumber;
	}
	public String getProjectSearchStatus() {
		return ProjectSearchStatus;
	}
	public String getProjectStatus() {
		return ProjectStatus;
	}
	public double getProjectValue() {
		return ProjectValue;
	}
	public String getRegisterationDate() {
		return RegisterationDate;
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
	public String getStartDate() {
		return StartDate;
	}
	public Integer getTabuCountryId() {
		return TabuCountryId;
	}
	public Integer getTabuEmirateId() {
		return TabuEmirateId;
	}
	public Integer getTabuProjectId() {
		return TabuProjectId;
	}
	public String getValidationErrorsList() {
		return ValidationErrorsList;
	}
	public boolean isHasError() {
		return HasError;
	}
	public void setActionUserId(Integer actionUserId) {
		ActionUserId = actionUserId;
	}
	public void setAuthorityId(Integer authorityId) {
		AuthorityId = authorityId;
	}
	public void setCreatedBy(String createdBy) {
		CreatedBy = createdBy;
	}
	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public void setDeveloperNameAr(String developerNameAr) {
		DeveloperNameAr = developerNameAr;
	}
	public void setDeveloperNameEn(String developerNameEn) {
		DeveloperNameEn = developerNameEn;
	}
	public void setDocuments(List<Documents> documents) {
		Documents = documents;
	}
	public void setErrorMessageAr(String errorMessageAr) {
		ErrorMessageAr = errorMessageAr;
	}
	public void setErrorMessageEn(String errorMessageEn) {
		ErrorMessageEn = errorMessageEn;
	}
	public void setEstimatedCompleteDate(String estimatedCompleteDate) {
		EstimatedCompleteDate = estimatedCompleteDate;
	}
	public void setHasError(boolean hasError) {
		HasError = hasError;
	}
	/**
	 * The parameter is lowercase id while the field is ID, so the assignment needs no this
	 * qualifier because the names differ by case.
	 */
	public void setID(String id) {
		ID = id;
	}
	public void setModifiedBy(String modifiedBy) {
		ModifiedBy = modifiedBy;
	}
	public void setModifiedDate(String modifiedDate) {
		ModifiedDate = modifiedDate;
	}
	public void setOwnerNameAr(String ownerNameAr) {
		OwnerNameAr = ownerNameAr;
	}
	public void setOwnerNameEn(String ownerNameEn) {
		OwnerNameEn = ownerNameEn;
	}
	public void setPermitId(Integer permitId) {
		PermitId = permitId;
	}
	public void setProjectAdoptionDate(String projectAdoptionDate) {
		ProjectAdoptionDate = projectAdoptionDate;
	}
	public void setProjectId(Integer projectId) {
		ProjectId = projectId;
	}
	public void setProjectNameAr(String projectNameAr) {
		ProjectNameAr = projectNameAr;
	}
	public void setProjectNameEn(String projectNameEn) {
		ProjectNameEn = projectNameEn;
	}
	public void setProjectNumber(String projectNumber) {
		ProjectNumber = projectNumber;
	}
	public void setProjectSearchStatus(String projectSearchStatus) {
		ProjectSearchStatus = projectSearchStatus;
	}
	public void setProjectStatus(String projectStatus) {
		ProjectStatus = projectStatus;
	}
	public void setProjectValue(double projectValue) {
		ProjectValue = projectValue;
	}
	public void setRegisterationDate(String registerationDate) {
		RegisterationDate = registerationDate;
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
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	public void setTabuCountryId(Integer tabuCountryId) {
		TabuCountryId = tabuCountryId;
	}
	public void setTabuEmirateId(Integer tabuEmirateId) {
		TabuEmirateId = tabuEmirateId;
	}
	public void setTabuProjectId(Integer tabuProjectId) {
		TabuProjectId = tabuProjectId;
	}
	public void setValidationErrorsList(String validationErrorsList) {
		ValidationErrorsList = validationErrorsList;
	}
	
	
	
	
	
	
	
	
	
}
