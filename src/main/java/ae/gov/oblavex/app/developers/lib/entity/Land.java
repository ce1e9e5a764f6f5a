/*
 * Land parcel record with an area id and area names in two languages, several parcel numbers and a
 * latitude and longitude. As a CoordinateProvider it exposes its single position as a one-item
 * collection for map use.
 */
package ae.gov.oblavex.app.developers.lib.entity;

import ae.evdevio.location.Coordinate;
import ae.evdevio.location.CoordinateProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Land extends BaseEntity implements CoordinateProvider {

    /**
     * Identifiers are kept as strings exactly as set; no getter here parses or trims them.
     */
    private String AreaId;
    private String AreaNameAr;
    private String AreaNameEn;
    private String LandDmNumber;
    private String LandNumber;
    private String LandSubDm;
    private String LandSubNumber;
    /**
     * Stored as float, so an unset latitude or longitude stays 0 and the coordinate then sits at
     * 0, 0.
     */
    private float Latitude;
    private float Longitude;

    public Land() {
        // Nothing to do here!
    }

    public String getAreaId() {
        return AreaId;
    }

    public String getAreaNameAr() {
        return AreaNameAr;
    }

    public String getAreaNameEn() {
        return AreaNameEn;
    }

    @Override
    public Collection<? extends Coordinate> getCoordinates() {
        // Builds a new list on each call holding one Coordinate made from getLatitude and
        // getLongitude in that order; the list is never null and never empty, even when neither
        // value was set.
        List<Coordinate> coordinates = new ArrayList<>();
        coordinates.add(new Coordinate(getLatitude(), getLongitude()));
        return coordinates;
    }

    public String getLandDmNumber() {
        return LandDmNumber;
    }

    public String getLandNumber() {
        return LandNumber;
    }

    public String getLandSubDm() {
        return LandSubDm;
    }

    public String getLandSubNumber() {
        return LandSubNumber;
    }

    public float getLatitude() {
        return Latitude;
    }

    public float getLongitude() {
        return Longitude;
    }

    public void setAreaId(String areaId) {
        AreaId = areaId;
    }

    public void setAreaNameAr(String areaNameAr) {
        AreaNameAr = areaNameAr;
    }

    public void setAreaNameEn(String areaNameEn) {
        AreaNameEn = areaNameEn;
    }

    public void setLandDmNumber(String landDmNumber) {
        LandDmNumber = landDmNumber;
    }

    public void setLandNumber(String landNumber) {
        LandNumber = landNumber;
    }

    public void setLandSubDm(String landSubDm) {
        LandSubDm = landSubDm;
    }

    public void setLandSubNumber(String landSubNumber) {
        LandSubNumber = landSubNumber;
    }

    public void setLatitude(float latitude) {
        Latitude = latitude;
    }

    public void setLongitude(float longitude) {
        Longitude = longitude;
    }

}
