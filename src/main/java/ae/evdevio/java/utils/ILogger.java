package ae.evdevio.java.utils;

/**
 * A log sink that {@link Log2} writes to.
 */
public interface ILogger {

    int logMessage(String message);

    int logTagged(String tag, String message);

    int logThrowable(String tag, String message, Throwable t);

    int logWarning(String message);
}
