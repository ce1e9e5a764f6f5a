/*
 * Single callback that receives an index and an offset when a range is set.
 */
package ae.gov.oblavex.app.brokers.listeners;

public interface RangeListener {

	public void onRangeSet(int index, int offset);
}
