/*
 * Holds a property record: land area and parcel numbers, a position, the owning project's names
 * and number, the property type, and media. Apart from getImageUrl and getProjectName the members
 * are plain getters.
 */
package ae.gov.oblavex.app.developers.lib.entity;

import ae.evdevio.callback.Callback;

import android.text.TextUtils;

import java.util.List;

public class Property extends BaseIdentityEntity implements Callback {
    /**
     * The type codes are numbered from 0 to 3; PropertyTypeId is a plain int that can be compared
     * against them.
     */
    public static final int TYPE_LAND = 0;
    public static final int TYPE_BUILDING = 1;
    public static final int TYPE_UNIT = 2;
    public static final int TYPE_APARTMENT = 3;

    private String LandAreaId;
    private String LandAreaNameAr;
    private String LandAreaNameEn;
    private String LandDmNo;
    private String LandDmSubNo;
    private String LandPropertyId;
    private double Latitude;
    private double Longitude;
    private String ParticipantId;
    private List<Media> ProjectMedia;
    private String ProjectNameAr;
    private String ProjectNameEn;
    private String ProjectNumber;
    private String PropertyNumber;
    private String PropertySubTypeId;
    private int PropertyTypeId;

    public String getImageUrl() {
        // Returns the full URL of the first media entry only, with no image check. It falls back
        // to the empty string when the list is null or empty or its first element is null, and
        // passes through whatever getUrl returns.
        return ProjectMedia == null || ProjectMedia.isEmpty() || ProjectMedia.get(0) == null ? "" : ProjectMedia.get(0).getUrl();
    }

    public String getLandAreaId() {
        return LandAreaId;
    }

    public String getLandAreaNameAr() {
        return LandAreaNameAr;
    }

    public String getLandAreaNameEn() {
        return LandAreaNameEn;
    }

    public String getLandDmNo() {
        return LandDmNo;
    }

    public String getLandDmSubNo() {
        return LandDmSubNo;
    }

    public String getLandPropertyId() {
        return LandPropertyId;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getParticipantId() {
        return ParticipantId;
    }

    public List<Media> getProjectMedia() {
        return ProjectMedia;
    }

    /**
     * Falls back to the other language when the preferred name is null or "". With isArabic true,
     * ProjectNameAr "" and ProjectNameEn "Tower", the result is "Tower". A name holding only
     * spaces counts as present, and when both names are missing the other one is returned as it
     * is.
     */
    public String getProjectName(boolean isArabic) {
        if (isArabic)
            return TextUtils.isEmpty(ProjectNameAr) ? ProjectNameEn : ProjectNameAr;
        else
            return TextUtils.isEmpty(ProjectNameEn) ? ProjectNameAr : ProjectNameEn;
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

    public String getPropertyNumber() {
        return PropertyNumber;
    }

    public String getPropertySubTypeId() {
        return PropertySubTypeId;
    }

    public int getPropertyTypeId() {
        return PropertyTypeId;
    }
}
