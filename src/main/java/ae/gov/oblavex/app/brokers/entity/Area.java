/*
 * Holds one area record with Arabic and English names, an area id, a numeric code and two shape
 * measures, all set together by the constructor and changeable through setters. getAreaName picks
 * a display name by locale and falls back to the other language, and toString dumps every field
 * for logging.
 */
package ae.gov.oblavex.app.brokers.entity;

import android.text.TextUtils;

public class Area extends BaseEntity {

    private int commCode;

    private String nameAr;

    private String nameEn;

    private int areaId;

    private double shapeArea;

    private double shapeLen;

    /**
     * Takes all six values at once, and there is no other constructor, so callers must supply
     * every field even if setters overwrite some later.
     */
    public Area(int commCode, String nameAr, String nameEn, int areaId, double shapeArea, double shapeLen) {
        this.commCode = commCode;
        this.nameAr = nameAr;
        this.nameEn = nameEn;
        this.areaId = areaId;
        this.shapeArea = shapeArea;
        this.shapeLen = shapeLen;
    }

    public int getAreaId() {
        return areaId;
    }

    /**
     * Prefers the requested language but falls back when that name is null or empty, since
     * TextUtils.isEmpty treats both alike. For example, with isLocaleAr true, nameAr "" and nameEn
     * "Marina" it returns "Marina". If both names are empty, the other value comes back as it is
     * and may be null.
     */
    public String getAreaName(boolean isLocaleAr) {
        if (isLocaleAr) {
            return TextUtils.isEmpty(nameAr) ? nameEn : nameAr;
        }
        return TextUtils.isEmpty(nameEn) ? nameAr : nameEn;
    }

    public int getCommCode() {
        return commCode;
    }

    public String getNameAr() {
        return nameAr;
    }

    public String getNameEn() {
        return nameEn;
    }

    public double getShapeArea() {
        return shapeArea;
    }

    public double getShapeLen() {
        return shapeLen;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setCommCode(int commCode) {
        this.commCode = commCode;
    }

    public void setNameAr(String nameAr) {
        this.nameAr = nameAr;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setShapeArea(double shapeArea) {
        this.shapeArea = shapeArea;
    }

    public void setShapeLen(double shapeLen) {
        this.shapeLen = shapeLen;
    }

    @Override
    public String toString() {
        // Names are wrapped in single quotes so that empty and null strings stay distinguishable
        // in the output.
        return "Area{" +
                "commCode=" + commCode +
                ", nameAr='" + nameAr + '\'' +
                ", nameEn='" + nameEn + '\'' +
                ", areaId=" + areaId +
                ", shapeArea=" + shapeArea +
                ", shapeLen=" + shapeLen +
                '}';
    }
}
