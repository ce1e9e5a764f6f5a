/*
 * Writes ILogger calls to android.util.Log and drops messages ranked below the threshold in level.
 * logMessage, logTagged and logThrowable all log at ERROR; logMessage and logWarning use the fixed
 * tag "DLD_Logger".
 */
package ae.evdevio.android.framework.utils.logging;

import ae.evdevio.java.utils.ILogger;

import android.util.Log;

/**
 * Implements the Android specific {@link ILogger} writing to {@link Log}.
 */
public final class AndroidLogger implements ILogger
{
	private LEVEL	level	= LEVEL.VERBOSE;

	/**
	 * Maps each LEVEL to its Log call; ASSERT uses Log.println, which takes no throwable, so t is
	 * not written. Returns 0 in every case.
	 */
	private int log(final LEVEL level, final String tag, final String message, final Throwable t)
	{
		if (isLoggable(tag, level.ordinal()))
		{
			switch (level)
			{
			case DEBUG:
				Log.d(tag, message, t);
				break;
			case ASSERT:
				Log.println(Log.ASSERT, tag, message);
				break;
			case ERROR:
				Log.e(tag, message, t);
				break;
			case INFO:
				Log.i(tag, message, t);
				break;
			case VERBOSE:
				Log.v(tag, message, t);
				break;
			case WARNING:
				Log.w(tag, message, t);
				break;
			case WTF:
				Log.wtf(tag, message, t);
				break;
			}
		}

		return 0;
	}

	/**
	 * The tag is not consulted; levels compare by enum ordinal, so LEVEL's declaration order
	 * decides which levels pass.
	 */
	private boolean isLoggable(final String tag, final int level)
	{
		return level >= this.level.ordinal();
	}

	@Override
	public int logMessage(final String message)
	{
		return logThrowable("DLD_Logger", message, null);
	}

	@Override
	public int logTagged(final String tag, final String message)
	{
		return logThrowable(tag, message, null);
	}

	@Override
	public int logThrowable(final String tag, final String message, final Throwable t)
	{
		return log(LEVEL.ERROR, tag, message, t);
	}

	@Override
	public int logWarning(final String message)
	{
		return log(LEVEL.WARNING, "DLD_Logger", message, null);
	}
}
