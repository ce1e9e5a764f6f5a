package ae.evdevio.usc.util;

/**
 * Provides indication of a field which can be required.
 */
public interface Requirable {
    /**
     * Sets a required indication.
     *
     * @param required true if the need is required.
     */
    void setRequired(boolean required);
}
