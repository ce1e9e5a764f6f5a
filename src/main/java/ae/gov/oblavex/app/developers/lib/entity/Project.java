/*
 * Models a real-estate project record as a DataItem: names in Arabic and English, developer,
 * escrow and land details, progress percentages, inspections, land parcels and media. Most members
 * are plain getters and setters, but a few derive values. getCoordinates flattens the coordinates
 * of every Land into one list. getImage picks a media thumbnail whose extension looks like an
 * image. The date getters keep only the part before the first T. The static dummy factory builds
 * sample projects with one randomly placed Land, for use without real data.
 */
package ae.gov.oblavex.app.developers.lib.entity;

import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.location.Coordinate;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

public class Project extends DataItem {
    private String AreaId;
    private String AreaNameAr;
    private String AreaNameEn;
    private float BuildingPercentage;
    private String CompletionDate;
    private Developer Developer;
    private String DeveloperNameAr;
    private String DeveloperNameEn;
    private String DeveloperNumber;
    private String EscrowAccountNumber;
    private String EscrowAgentNameAr;
    private String EscrowAgentNameEn;
    private String EscrowAgentNumber;
    private String Identity;
    private String Index;
    private List<Inspection> Inspections;
    private String LandDmNumber;
    private String LandDmSubNumber;
    private String LandNumber;
    private float LandPercentage;
    private String LandSubNumber;
    /**
     * Parcels that make up the project; getCoordinates reads them, and dummy fills this with a
     * single Land.
     */
    private List<Land> Lands;
    /**
     * Stored separately from the Land coordinates; getCoordinates does not use this value or
     * Longitude.
     */
    private float Latitude;
    private float Longitude;
    private MasterDeveloper MainDeveloper;
    private String MainDeveloperId;
    private String MainDeveloperNameAr;
    private String MainDeveloperNameEn;
    private String MainDeveloperNumber;
    private float PercentCompleted;
    private String ProjectAdoptionDate;
    /**
     * Source for getImage, which scans these entries in list order.
     */
    private List<Media> ProjectMedia;
    private String ProjectNameAr;
    private String ProjectNameEn;
    private String ProjectNumber;
    private String ProjectStatus;
    private int ProjectUnitsCount;
    private String RegistrationDate;
    private float UnitPercentage;
    private float VillaPercentage;

    /**
     * Builds a sample project from an index i; only the names, project number, one Land and
     * PercentCompleted are set, and every other field keeps its default.
     */
    public static Project dummy(int i) {
        Project project = new Project();
        project.setProjectNameAr("المشروع ".concat(String.valueOf(i)));
        project.setAreaNameAr("المحيصنة, 345-867, أرض #");
        project.setMainDeveloperNameAr("مطور رئيسي تجريبي");
        project.setDeveloperNameAr("مطور ".concat(String.valueOf(i)));
        project.setProjectNameEn("Project ".concat(String.valueOf(i)));
        project.setAreaNameEn("Mamzar, 345-867, Land # ".concat(String.valueOf(i)));
        project.setMainDeveloperNameEn("Sample Master Developer");
        project.setDeveloperNameEn("Developer ".concat(String.valueOf(i)));
        // The number grows by three per index, so i = 2 gives "1006".
        project.setProjectNumber((1000 + 3 * i) + "");

        // A new Random on each call means two calls with the same i give different land positions.
        Random random = new Random();
        Land land = new Land();
        float factor1 = random.nextFloat();
        float factor2 = (float) random.nextInt(10);
        // For example, with i = 5, factor2 = 5 and factor1 = 0.5, temp1 = 0.01 and temp2 = 0.3, so
        // the latitude becomes 25.075941 + 0.01 − 0.3 = 24.785941. The longitude shifts by the
        // same amount.
        float temp1 = (0.01f * i) / factor2;
        float temp2 = (3 * factor1) / factor2;
        land.setLatitude(25.075941f + temp1 - temp2);
        land.setLongitude(55.229816f + temp1 - temp2);
        List<Land> lands = new ArrayList<>();
        lands.add(land);
        project.setLands(lands);

        // The int overload of setPercentCompleted is chosen here. The value cycles in steps of
        // ten: i = 7 gives 70 and i = 10 gives 0.
        project.setPercentCompleted((i * 10) % 100);

        return project;
    }

    public String getAreaId() {
        return this.AreaId;
    }

    public String getAreaNameAr() {
        return this.AreaNameAr;
    }

    public String getAreaNameEn() {
        return this.AreaNameEn;
    }

    public float getBuildingPercentage() {
        return this.BuildingPercentage;
    }

    public String getCompletionDate() {
        // Keeps the text before the first T, so a value shaped like yyyy-MM-ddTHH:mm:ss becomes
        // yyyy-MM-dd. A value without a T is returned whole, and null stays null.
        return CompletionDate != null ? CompletionDate.split("T")[0] : CompletionDate;
    }

    @Override
    public Collection<? extends Coordinate> getCoordinates() {
        // Builds a new raw list on every call, appending each Land's coordinates in land order.
        // When Lands is null the result is an empty list, not null.
        List coordinates = new ArrayList();
        List<Land> lands = this.getLands();
        if (lands != null) {
            for (Land land : lands) {
                coordinates.addAll(land.getCoordinates());
            }
        }
        return coordinates;
    }

    @Override
    public String getDesc(boolean isArabic) {
        // Ignores isArabic. The concatenation turns a null ProjectNumber into the text "null"
        // instead of returning null.
        return ProjectNumber + "";
    }

    public Developer getDeveloper() {
        return this.Developer;
    }

    public String getDeveloperNameAr() {
        return this.DeveloperNameAr;
    }

    public String getDeveloperNameEn() {
        return this.DeveloperNameEn;
    }

    public String getDeveloperNumber() {
        return this.DeveloperNumber;
    }

    public String getEscrowAccountNumber() {
        return this.EscrowAccountNumber;
    }

    /**
     * Chooses by the flag alone, with no fallback to the other language when the chosen name is
     * missing.
     */
    public String getEscrowAgentName(boolean isArabic) {
        return isArabic ? EscrowAgentNameAr : EscrowAgentNameEn;
    }

    public String getEscrowAgentNameAr() {
        return this.EscrowAgentNameAr;
    }

    public String getEscrowAgentNameEn() {
        return this.EscrowAgentNameEn;
    }

    public String getEscrowAgentNumber() {
        return this.EscrowAgentNumber;
    }

    public String getIdentity() {
        return this.Identity;
    }

    // Returns the first media thumbnail whose file name looks like an image
    @Override
    public String getImage() {
        // Any exception thrown while scanning is swallowed, and the method then returns null, the
        // same result as when no thumbnail matches.
        try {
            if (ProjectMedia != null && !ProjectMedia.isEmpty()) {
                for (Media media : ProjectMedia) {
                    if (media == null)
                        continue;
                    String thumb = media.getThumbnailUrl();
                    // Skips blank entries before trimming, so the trimmed value used below is
                    // never empty.
                    if (TextUtils2.isBlank(thumb, true))
                        continue;
                    thumb = thumb.trim();
                    // The guess comes from the file extension only: a name ending in .jpg maps to
                    // image/jpeg, while a name without a known extension gives null and is
                    // skipped.
                    String mimeType = URLConnection.guessContentTypeFromName(thumb);
                    if (mimeType != null && mimeType.startsWith("image"))
                        return thumb;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public String getIndex() {
        return this.Index;
    }

    public List<Inspection> getInspections() {
        return Inspections;
    }

    public String getLandDmNumber() {
        return this.LandDmNumber;
    }

    public String getLandDmSubNumber() {
        return this.LandDmSubNumber;
    }

    public String getLandNumber() {
        return this.LandNumber;
    }

    public float getLandPercentage() {
        return this.LandPercentage;
    }

    public String getLandSubNumber() {
        return this.LandSubNumber;
    }

    public List<Land> getLands() {
        return Lands;
    }

    public float getLatitude() {
        return this.Latitude;
    }

    public float getLongitude() {
        return this.Longitude;
    }

    public MasterDeveloper getMainDeveloper() {
        return this.MainDeveloper;
    }

    public String getMainDeveloperId() {
        return this.MainDeveloperId;
    }

    public String getMainDeveloperNameAr() {
        return this.MainDeveloperNameAr;
    }

    public String getMainDeveloperNameEn() {
        return this.MainDeveloperNameEn;
    }

    public String getMainDeveloperNumber() {
        return this.MainDeveloperNumber;
    }

    public float getPercentCompleted() {
        return this.PercentCompleted;
    }

    public String getProjectAdoptionDate() {
        // Same T-splitting as the other date getters, but a null date becomes the empty string
        // rather than null.
        return ProjectAdoptionDate != null ? ProjectAdoptionDate.split("T")[0] : "";
    }

    public List<Media> getProjectMedia() {
        return this.ProjectMedia;
    }

    public String getProjectNameAr() {
        return this.ProjectNameAr;
    }

    public String getProjectNameEn() {
        return this.ProjectNameEn;
    }

    public String getProjectNumber() {
        return this.ProjectNumber;
    }

    public String getProjectStatus() {
        return ProjectStatus;
    }

    public int getProjectUnitsCount() {
        return this.ProjectUnitsCount;
    }

    public String getRegistrationDate() {
        // A null date stays null, as in getCompletionDate.
        return RegistrationDate != null ? RegistrationDate.split("T")[0] : RegistrationDate;
    }

    @Override
    public String getTitle(boolean isArabic) {
        return isArabic ? ProjectNameAr : ProjectNameEn;
    }

    public float getUnitPercentage() {
        return this.UnitPercentage;
    }

    public float getVillaPercentage() {
        return this.VillaPercentage;
    }

    public boolean isDirectTransaction() {
        // Calling equals on the literal means a null project number yields false instead of
        // throwing.
        return "-1".equals(getProjectNumber());
    }

    public void setAreaId(String value) {
        this.AreaId = value;
    }

    public void setAreaNameAr(String value) {
        this.AreaNameAr = value;
    }

    public void setAreaNameEn(String value) {
        this.AreaNameEn = value;
    }

    public void setCompletionDate(String value) {
        this.CompletionDate = value;
    }

    public void setDeveloper(Developer value) {
        this.Developer = value;
    }

    public void setDeveloperNameAr(String value) {
        this.DeveloperNameAr = value;
    }

    public void setDeveloperNameEn(String value) {
        this.DeveloperNameEn = value;
    }

    public void setDeveloperNumber(String value) {
        this.DeveloperNumber = value;
    }

    public void setEscrowAccountNumber(String value) {
        this.EscrowAccountNumber = value;
    }

    public void setEscrowAgentNameAr(String value) {
        this.EscrowAgentNameAr = value;
    }

    public void setEscrowAgentNameEn(String value) {
        this.EscrowAgentNameEn = value;
    }

    public void setEscrowAgentNumber(String value) {
        this.EscrowAgentNumber = value;
    }

    public void setIdentity(String value) {
        this.Identity = value;
    }

    public void setIndex(String value) {
        this.Index = value;
    }

    public void setInspections(List<Inspection> value) {
        this.Inspections = value;
    }

    public void setLandDmNumber(String value) {
        this.LandDmNumber = value;
    }

    public void setLandDmSubNumber(String value) {
        this.LandDmSubNumber = value;
    }

    public void setLandNumber(String value) {
        this.LandNumber = value;
    }

    public void setLandSubNumber(String value) {
        this.LandSubNumber = value;
    }

    public void setLands(List<Land> value) {
        this.Lands = value;
    }

    public void setLatitude(float value) {
        this.Latitude = value;
    }

    public void setLongitude(float value) {
        this.Longitude = value;
    }

    public void setMainDeveloper(MasterDeveloper value) {
        this.MainDeveloper = value;
    }

    public void setMainDeveloperId(String value) {
        this.MainDeveloperId = value;
    }

    public void setMainDeveloperNameAr(String value) {
        this.MainDeveloperNameAr = value;
    }

    public void setMainDeveloperNameEn(String value) {
        this.MainDeveloperNameEn = value;
    }

    public void setMainDeveloperNumber(String value) {
        this.MainDeveloperNumber = value;
    }

    /**
     * The float overload keeps fractional progress; the int overload below widens to the same
     * float field.
     */
    public void setPercentCompleted(float PercentCompleted) {
        this.PercentCompleted = PercentCompleted;
    }

    public void setPercentCompleted(int PercentCompleted) {
        this.PercentCompleted = PercentCompleted;
    }

    public void setProjectMedia(List<Media> value) {
        this.ProjectMedia = value;
    }

    public void setProjectNameAr(String value) {
        this.ProjectNameAr = value;
    }

    public void setProjectNameEn(String value) {
        this.ProjectNameEn = value;
    }

    public void setProjectNumber(String value) {
        this.ProjectNumber = value;
    }

    public void setProjectStatus(String value) {
        this.ProjectStatus = value;
    }

    public void setRegistrationDate(String value) {
        this.RegistrationDate = value;
    }
}
