/*
 * A latitude/longitude point with optional text fields. It builds map and navigation links from
 * its position. Two coordinates are equal when their latitude and longitude match, and they are
 * ordered by latitude first, then longitude.
 */
package ae.evdevio.location;

import ae.evdevio.dto.BaseDto;


public class Coordinate extends BaseDto implements Comparable<Coordinate> {
    private double Latitude,
            Longitude;
    private String Dewa
            , ParcelId
            , Title;
    private String Description;

    public String getGoogleMapLink() {
        return "http://maps.google.com/?q=" + getLatitude() + "," + getLongitude();
    }

    /**
     * Uses the same "lat,lng" pair as getGoogleMapLink but with the google.navigation scheme.
     */
    public String getNavigationLink() {
        return "google.navigation:q=" + getLatitude() + "," + getLongitude();
    }

    public Coordinate(double latitude, double longitude) {
        Latitude = latitude;
        Longitude = longitude;
    }

    public Coordinate() {

    }

    @Deprecated
    public String getDewa() {
        return Dewa;
    }

    @Deprecated
	public void setDewa(String dewa) {
		Dewa = dewa;
	}

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    @Deprecated
    public String getParcelId() {
        return ParcelId;
    }

    @Deprecated
	public void setParcelId(String parcelId) {
		ParcelId = parcelId;
	}

    @Override
    public boolean equals(Object obj) {
        // Only position counts, so coordinates that differ only in title or description are equal.
        if (obj instanceof Coordinate) {
            Coordinate c = ((Coordinate) obj);
            return (getLatitude() == c.getLatitude()) && (getLongitude() == c.getLongitude());
        } else return false;
    }

    @Override
    public int compareTo(Coordinate other) {
        // Comparing (1, 5) with (1, 3): the latitudes tie at 0, so the longitudes decide and the
        // result is positive.
        int byLatitude = Double.compare(getLatitude(), other.getLatitude());
        if (byLatitude != 0) return byLatitude;
        else return Double.compare(getLongitude(), other.getLongitude());
    }


	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	
}
