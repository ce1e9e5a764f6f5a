/*
 * Describes one enabled-or-disabled entry with label, description, URL and key.
 */
package ae.evdevio.android.happinessmeter;

public interface HappinessConfig2 extends Feedback {
    boolean isEnabled();
    String getLabel();
    String getDescription();
    String getUrl();
    String getKey();
}
