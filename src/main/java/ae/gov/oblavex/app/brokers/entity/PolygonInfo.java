/*
 * Wraps a map Polygon with an optional Area. Equality and hashCode delegate to the polygon alone
 * and ignore the area.
 */
package ae.gov.oblavex.app.brokers.entity;

import com.google.android.gms.maps.model.Polygon;

public class PolygonInfo extends BaseEntity {

	private Polygon polygon;

	private Area area;

	public PolygonInfo(Polygon polygon) {

		this.polygon = polygon;
	}

	/**
	 * The polygon must be non-null here and in hashCode, because both call methods on it directly.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		PolygonInfo that = (PolygonInfo) o;

		return polygon.equals(that.polygon);

	}

	public Area getArea() {

		return area;
	}



	public Polygon getPolygon() {

		return polygon;
	}

	@Override
	public int hashCode() {

		return polygon.hashCode();
	}

	public void setArea(Area area) {

		this.area = area;
	}



	public void setPolygon(Polygon polygon) {

		this.polygon = polygon;
	}
}
