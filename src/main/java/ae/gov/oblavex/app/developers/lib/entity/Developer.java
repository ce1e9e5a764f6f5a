/*
 * Developer record with names in two languages, contact details, license dates, a main-developer
 * reference and nested projects and sub developers. As a DataItem it shows the English or Arabic
 * name as title, the developer number as description and the logo as image, and getChilds merges
 * projects and sub developers for expandable lists. The license date, phone and fax getters
 * reshape the stored strings for display, and dummy builds sample records.
 */
package ae.gov.oblavex.app.developers.lib.entity;

import ae.evdevio.location.Coordinate;

import ae.gov.oblavex.app.developers.lib.ui.DisplayHelper;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Developer extends DataItem {

    private String DeveloperNameAr;
    private String DeveloperNameEn;
    private String DeveloperNumber;
    private String Fax;
    private String LicenseExpDate;
    private String LicenseIssueDate;
    private String Logo;
    private String MainDeveloperLogo;
    private String MainDeveloperNameAr;
    private String MainDeveloperNameEn;
    private String MainDeveloperNumber;
    private String Phone;
    private List<Project> Projects;
    private List<Developer> SubDevelopers;
    private String Webpage;

    /**
     * Every new Developer starts as PARENT_DEV until setType changes it.
     */
    private DevType type = DevType.PARENT_DEV;

    public Developer() {
        super();
    }

    /**
     * Builds sample data by appending seed to fixed strings; for seed 5 the number is "2335" and
     * the English name "dev 5", and each phone, fax and license date string likewise gets the seed
     * appended.
     */
    public static Developer dummy(int seed) {
        Developer dummy = new Developer();
        dummy.setDeveloperNumber("233" + String.valueOf(seed));
        dummy.setDeveloperNameAr("dev ar " + String.valueOf(seed));
        dummy.setDeveloperNameEn("dev " + String.valueOf(seed));
        dummy.setPhone("234324324" + String.valueOf(seed));
        dummy.setFax("324324324" + String.valueOf(seed));
        dummy.setLicenseIssueDate("1-2-201" + String.valueOf(seed));
        dummy.setLicenseExpDate("1-2-202" + String.valueOf(seed));
        return dummy;
    }

    @Override
    public String getDesc(boolean isArabic) {
        return getDeveloperNumber();
    }

    /**
     * Builds a new list on every call, projects first and then sub developers, skipping either
     * list when it is null, so the result is never null and is empty when both are null. The raw
     * list lets one list carry both types, and it is returned as whatever E the caller asks for
     * without any check.
     */
    @Override
    public <E extends DataItem> List<E> getChilds() {
        // projects and sub developers together, as one raw list
        List childs = new ArrayList<>();
        if (getProjects() != null)
            childs.addAll(getProjects());
        if (getSubDevelopers() != null)
            childs.addAll(getSubDevelopers());
        return childs;
    }

    /**
     * Returns null as DataItem does, so a developer gives no map coordinates of its own.
     */
    @Override
    public Collection<? extends Coordinate> getCoordinates() {
        return null;
    }

    public String getDeveloperNameAr() {
        return DeveloperNameAr;
    }

    public String getDeveloperNameEn() {
        return DeveloperNameEn;
    }

    public String getDeveloperNumber() {
        return DeveloperNumber;
    }

    public String getFax() {
        return Fax;
    }

    @Override
    public String getImage() {
        return Logo;
    }

    public String getLicenseExpDate() {
        // A null date yields an empty string instead of reaching DisplayHelper.formatDate;
        // getLicenseIssueDate does the same.
        return LicenseExpDate != null ? DisplayHelper.formatDate(LicenseExpDate) : "";
    }

    public String getLicenseIssueDate() {
        return LicenseIssueDate != null ? DisplayHelper.formatDate(LicenseIssueDate) : "";
    }

    public String getMainDeveloperLogo() {
        return MainDeveloperLogo;
    }

    public String getMainDeveloperNameAr() {
        return MainDeveloperNameAr;
    }

    public String getMainDeveloperNameEn() {
        return MainDeveloperNameEn;
    }

    public String getMainDeveloperNumber() {
        return MainDeveloperNumber;
    }

    public String getPhone() {
        return Phone;
    }

    public List<Project> getProjects() {
        return Projects;
    }

    public List<Developer> getSubDevelopers() {
        return SubDevelopers;
    }

    @Override
    public String getTitle(boolean isArabic) {
        // The name for the chosen language is returned even when null, with no fallback to the
        // other language.
        return isArabic ? DeveloperNameAr : DeveloperNameEn;
    }

    public String getTruncatedFax() {
        // Keeps only the part before the first " /" when that separator starts past index 3:
        // "12345 / 67890" has it at 5 and gives "12345", while "123 / 456" has it at 3 and comes
        // back whole. Null, empty or separator-free values are returned unchanged;
        // getTruncatedPhone applies the same rule to Phone.
        int ix = TextUtils.isEmpty(Fax) ? -1 : Fax.indexOf(" /");
        return !TextUtils.isEmpty(Fax) && ix > 3 ? Fax.substring(0, ix) : Fax;
    }

    public String getTruncatedPhone() {
        int ix = TextUtils.isEmpty(Phone) ? -1 : Phone.indexOf(" /");
        return !TextUtils.isEmpty(Phone) && ix > 3 ? Phone.substring(0, ix) : Phone;
    }

    public DevType getType() {
        return type;
    }

    public String getWebpage() {
        return Webpage;
    }

    public void setDeveloperNameAr(String developerNameAr) {
        DeveloperNameAr = developerNameAr;
    }

    public void setDeveloperNameEn(String developerNameEn) {
        DeveloperNameEn = developerNameEn;
    }

    public void setDeveloperNumber(String developerNumber) {
        DeveloperNumber = developerNumber;
    }

    public void setFax(String fax) {
        Fax = fax;
    }

    public void setLicenseExpDate(String licenseExpDate) {
        LicenseExpDate = licenseExpDate;
    }

    public void setLicenseIssueDate(String licenseIssueDate) {
        LicenseIssueDate = licenseIssueDate;
    }

    public void setMainDeveloperLogo(String mainDeveloperLogo) {
        MainDeveloperLogo = mainDeveloperLogo;
    }

    public void setMainDeveloperNameAr(String mainDeveloperNameAr) {
        MainDeveloperNameAr = mainDeveloperNameAr;
    }

    public void setMainDeveloperNameEn(String mainDeveloperNameEn) {
        MainDeveloperNameEn = mainDeveloperNameEn;
    }

    public void setMainDeveloperNumber(String mainDeveloperNumber) {
        MainDeveloperNumber = mainDeveloperNumber;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setProjects(List<Project> projects) {
        Projects = projects;
    }

    public void setSubDevelopers(List<Developer> subDevelopers) {
        SubDevelopers = subDevelopers;
    }

    public void setType(DevType type) {
        this.type = type;
    }

    public void setWebpage(String webpage) {
        Webpage = webpage;
    }

    /**
     * Tells a top-level developer from a sub developer; here only the field default and setType
     * assign it.
     */
    public enum DevType {
        PARENT_DEV,
        SUB_DEV
    }

}
