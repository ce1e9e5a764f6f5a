package ae.gov.oblavex.app.developers.lib.api;

/**
 * The developers' api settings under the name the app sets them by: the same fields as
 * {@link ApiConfig}, so a value set here is the one the api reads.
 */
public final class DeveloperApiConfig extends ApiConfig {
}
