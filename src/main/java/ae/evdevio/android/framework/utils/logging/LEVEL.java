package ae.evdevio.android.framework.utils.logging;

/**
 * Log levels of {@link AndroidLogger}, from the least to the most severe.
 */
enum LEVEL {
	VERBOSE, DEBUG, INFO, WARNING, ERROR, ASSERT, WTF
}
