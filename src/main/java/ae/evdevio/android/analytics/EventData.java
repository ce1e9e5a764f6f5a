package ae.evdevio.android.analytics;

import java.util.Map;

/**
 * Plain mutable holder. Every field is public, and enabled starts as true.
 */
public final class EventData {
  /**
   * A map of parameters associated with the event.
   */
  public Map<String, String> params;

  /**
   * The name of the event.
   */
  public String name;

  /**
   * Event state which determine if it is active or not.
   */
  public boolean enabled = true;
}
