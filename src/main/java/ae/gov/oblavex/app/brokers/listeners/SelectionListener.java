/*
 * Callbacks that select an item by index or reset the selection.
 */
package ae.gov.oblavex.app.brokers.listeners;

public interface SelectionListener {

	public void select(final int index);

	public void reset();
}
