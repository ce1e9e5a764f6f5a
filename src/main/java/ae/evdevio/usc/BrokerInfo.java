package ae.evdevio.usc;

/**
 * A very simple broker information e.g. name, number, etc. required by the app. Applications are free to provide more
 * complicated implementations of this class if necessary.
 */
public interface BrokerInfo {

    /**
     * Returns broker number. This uniquely identifies the broker.
     */
    public Integer getBrokerNumber();

    /**
     * Returns human readable name of the broker. This name is usually displayed on GUI.
     */
    public String getBrokerName();
}
