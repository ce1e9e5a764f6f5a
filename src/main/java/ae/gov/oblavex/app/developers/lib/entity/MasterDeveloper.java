/*
 * Developer subtype that adds only its own dummy factory; all data and behaviour come from
 * Developer.
 */
package ae.gov.oblavex.app.developers.lib.entity;

/**
 * Almost A similar class for {@link Developer}
 */
public class MasterDeveloper extends Developer {

    /**
     * Hides Developer.dummy rather than overriding it, so the class named at the call decides
     * which runs; names gain a "Master" prefix, other values match Developer.dummy for the same
     * index.
     */
    public static MasterDeveloper dummy(int index) {
        MasterDeveloper dummy = new MasterDeveloper();
        dummy.setDeveloperNumber("233" + String.valueOf(index));
        dummy.setDeveloperNameAr("Master dev ar " + String.valueOf(index));
        dummy.setDeveloperNameEn("Master dev " + String.valueOf(index));
        dummy.setPhone("234324324" + String.valueOf(index));
        dummy.setFax("324324324" + String.valueOf(index));
        dummy.setLicenseIssueDate("1-2-201" + String.valueOf(index));
        dummy.setLicenseExpDate("1-2-202" + String.valueOf(index));
        return dummy;
    }

}
