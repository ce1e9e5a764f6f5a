package ae.evdevio.callback;

/**
 * Marks a host that handles the items of type T shown by its fragments.
 */
public interface Handler2<T> {
}
