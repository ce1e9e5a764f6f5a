package ae.evdevio.callback;

/**
 * Marks the entities that the lists and screens hand on.
 */
public interface Callback {
}
