/*
 * Single method that supplies a display label as a CharSequence.
 */
package ae.gov.oblavex.app.brokers.listeners;

public interface TitleProvider {

	public CharSequence getLabel();
}
