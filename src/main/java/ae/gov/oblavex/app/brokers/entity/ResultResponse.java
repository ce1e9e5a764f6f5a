/*
 * Bundles a list of brokers and a list of offices; each getter returns the stored list, which is
 * null until its setter is called.
 */
package ae.gov.oblavex.app.brokers.entity;

import java.util.List;

public class ResultResponse extends BaseEntity {
	private List<Broker> Brokers;
	private List<RealEstateOffice> Offices;

	public List<Broker> getBrokers() {
		return Brokers;
	}

	public List<RealEstateOffice> getOffices() {
		return Offices;
	}

	public void setBrokers(List<Broker> brokers) {
		this.Brokers = brokers;
	}

	public void setOffices(List<RealEstateOffice> offices) {
		this.Offices = offices;
	}
}
