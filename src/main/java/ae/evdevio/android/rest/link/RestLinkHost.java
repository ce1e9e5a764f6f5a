package ae.evdevio.android.rest.link;

/**
 * Marks the activity that opens the links the app is started with.
 */
public interface RestLinkHost {
}
