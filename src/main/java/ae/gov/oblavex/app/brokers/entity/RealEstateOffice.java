/*
 * Carries one real estate office: bilingual names, contact details, license dates, a rank, and
 * lists of activities and brokers. The license-date getters strip any time part and turn null into
 * an empty string. getOfficeName picks the Arabic or English name by a flag. Other getters return
 * fields as stored.
 */
package ae.gov.oblavex.app.brokers.entity;

import java.util.List;

public class RealEstateOffice extends BaseEntity {
	/**
	 * Rank constants run from 1 for gold to 4 for general. The int Rank field reads 0 until
	 * assigned, which matches none of them.
	 */
	public static final int RANK_BRONZE = 3;
	public static final int RANK_GENERAL = 4;
	public static final int RANK_GOLD = 1;
	public static final int RANK_SILVER = 2;
	private List<OfficeActivity> Activities;
	private List<Broker> Brokers;
	private String Email;
	private String Fax;
	private String Identity;
	private String LicenseExpDate;
	private String LicenseIssueDate;
	/**
	 * LogoUrl is public and has no getter or setter, so it is read and written directly.
	 */
	public String LogoUrl;
	private String OfficeNameAr;
	private String OfficeNameEn;
	private String OfficeNumber;
	private String Phone;
	private int Rank;

	public List<OfficeActivity> getActivities() {
		return Activities;
	}

	public List<Broker> getBrokers() {
		return Brokers;
	}

	public String getEmail() {
		return Email;
	}

	public String getFax() {
		return Fax;
	}

	public String getIdentity() {
		return Identity;
	}

	/**
	 * Returns the text before the first "T", or the whole value if it has none; for example
	 * "abcTdef" yields "abc". A null field gives "".
	 */
	public String getLicenseExpDate() {
		if (LicenseExpDate != null)
			return LicenseExpDate.split("T")[0];

		return "";
	}

	public String getLicenseIssueDate() {
		if (LicenseIssueDate != null)
			return LicenseIssueDate.split("T")[0];

		return "";
	}

	/**
	 * Returns "" when the chosen language's name is null, without falling back to the other
	 * language; otherwise it returns that name trimmed.
	 */
	public String getOfficeName(boolean isArabicUIMode) {
		String officeName = "";

		if (isArabicUIMode) {
			if (OfficeNameAr == null) return "";
			officeName = OfficeNameAr;
		} else {
			if (OfficeNameEn == null) return "";
			officeName = OfficeNameEn;
		}

		return officeName.trim();
	}

	public String getOfficeNameAr() {
		return OfficeNameAr;
	}

	public String getOfficeNameEn() {
		return OfficeNameEn;
	}

	public String getOfficeNumber() {
		return OfficeNumber;
	}

	public String getPhone() {
		return Phone;
	}

	public int getRank() {
		return Rank;
	}

	public void setActivities(List<OfficeActivity> activities) {
		Activities = activities;
	}

	public void setBrokers(List<Broker> brokers) {
		Brokers = brokers;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public void setFax(String fax) {
		Fax = fax;
	}

	public void setIdentity(String identity) {
		Identity = identity;
	}

	public void setLicenseExpDate(String licenseExpDate) {
		LicenseExpDate = licenseExpDate;
	}

	public void setLicenseIssueDate(String licenseIssueDate) {
		LicenseIssueDate = licenseIssueDate;
	}

	public void setOfficeNameAr(String officeNameAr) {
		OfficeNameAr = officeNameAr;
	}

	public void setOfficeNameEn(String officeNameEn) {
		OfficeNameEn = officeNameEn;
	}

	public void setOfficeNumber(String officeNumber) {
		OfficeNumber = officeNumber;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

}
