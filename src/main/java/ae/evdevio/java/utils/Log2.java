package ae.evdevio.java.utils;

/**
 * Static logging front that writes to the application's {@link ILogger}, and to nothing before one is set.
 */
public final class Log2 {
    public static ILogger logger;

    public static int logMessage(String message) {
        return logger != null ? logger.logMessage(message) : 0;
    }

    public static int logTagged(String tag, String message) {
        return logger != null ? logger.logTagged(tag, message) : 0;
    }

    public static int logThrowable(String tag, String message, Throwable t) {
        return logger != null ? logger.logThrowable(tag, message, t) : 0;
    }
}
