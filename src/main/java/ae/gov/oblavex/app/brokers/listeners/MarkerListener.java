/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package ae.gov.oblavex.app.brokers.listeners;

public interface MarkerListener {
}
