/*
 * Lists four search modes: office or broker, by number or by name.
 */
package ae.gov.oblavex.app.brokers.entity;

public enum SearchMode {
	OFFICE_NUMBER,
	OFFICE_NAME,
	BROKER_NUMBER,
	BROKER_NAME;
}
