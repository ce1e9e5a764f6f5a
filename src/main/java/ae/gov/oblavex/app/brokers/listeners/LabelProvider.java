package ae.gov.oblavex.app.brokers.listeners;

/**
 * A screen whose label its activity shows as title: the {@link TitleProvider} the login fragments name.
 */
public interface LabelProvider extends TitleProvider {
}
