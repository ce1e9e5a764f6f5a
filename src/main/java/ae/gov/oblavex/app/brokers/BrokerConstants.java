package ae.gov.oblavex.app.brokers;

public final class BrokerConstants {
    public static String defaultText = "";
}
