package ae.gov.oblavex.app.brokers;

public final class BrokerConstants {
    /**
     * Not final, so any class may reassign it and every reader sees the change.
     */
    public static String defaultText = "";

    /** Geo server the community map reads its tiles from, set from the remote config; blank keeps the map library's. */
    public static String PRIVATE_IP_ADDRESS;
}
