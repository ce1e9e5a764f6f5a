/*
 * Extracts a code from SMS text by trying parsers in a fixed order (Token, then "code is", then
 * OTP) and returning the first non-null result. Each parser finds the last occurrence of its
 * case-sensitive tag, takes the first word after it and accepts it only at a minimum length. A
 * parser that throws, as each does on a null message, is logged and the next one is tried.
 */
package ae.evdevio.android.framework.utils.sms;

import ae.evdevio.java.utils.Log2;
import ae.evdevio.java.utils.TextUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses SMS text to retrieve specific content e.g. code, or OTP
 */
public final class SmsTextDecoder
{
	public static interface MessageParser
	{
		public String parse(final String message);
	}

	/**
	 * Example: "Your code is 48213, valid 5 min" leaves "48213, valid 5 min" after the tag. That
	 * is cut at the first space to "48213,", stripped of trailing punctuation to "48213", and
	 * meets the five-character minimum.
	 */
	public static final class CodeParser implements MessageParser
	{
		@Override
		public String parse(final String message)
		{
			String result = null;
			String content = message.trim();
			final String tag = "code is";
			int i = content.lastIndexOf(tag);

			if (i != -1)
			{
				content = content.substring(i + tag.length());

				if (!TextUtils2.isBlank(content, true))
				{
					content = content.trim();
					final int n = content.indexOf(" ");

					if (n != -1)
					{
						content = content.substring(0, n).replaceAll("\\p{Punct}+$", "");
					}

					if (content.length() >= 5)
					{
						result = content;
					}
				}
			}

			return result;
		}
	}

	/**
	 * Same steps and five-character minimum as CodeParser, with the tag "OTP".
	 */
	public static final class OtpParser implements MessageParser
	{
		@Override
		public String parse(final String message)
		{
			String result = null;
			String content = message.trim();
			final String tag = "OTP";
			final int i = content.lastIndexOf(tag);

			if (i != -1)
			{
				content = content.substring(i + tag.length());

				if (!TextUtils2.isBlank(content, true))
				{
					content = content.trim();
					final int n = content.indexOf(" ");

					if (n != -1)
					{
						content = content.substring(0, n).replaceAll("\\p{Punct}+$", "");
					}

					if (content.length() >= 5)
					{
						result = content;
					}
				}
			}

			return result;
		}
	}

	/**
	 * Cuts at the first space before the blank check and keeps punctuation; two characters
	 * suffice. Example: "Token AB12 expires" gives "AB12".
	 */
	public static final class TokenParser implements MessageParser
	{
		@Override
		public String parse(final String message)
		{
			String result = null;
			String content = message.trim();
			final String tag = "Token";
			final int i = content.lastIndexOf(tag);

			if (i == -1)
			{
				// No token found.
			}
			else
			{
				content = content.substring(i + tag.length()).trim();

				final int n = content.indexOf(" ");

				if (n != -1)
				{
					content = content.substring(0, n);
				}

				if (!TextUtils2.isBlank(content, true))
				{
					content = content.trim();

					if (content.length() >= 2)
					{
						result = content;
					}
				}
			}

			return result;
		}
	}

	private static List<MessageParser> parsers = new ArrayList<MessageParser>();

	static
	{
		parsers.add(new TokenParser());
		parsers.add(new CodeParser());
		parsers.add(new OtpParser());
	}

	public static String parse(final String message)
	{
		String result = null;

		for (final MessageParser parser : parsers)
		{
			try
			{
				result = parser.parse(message);
			}
			catch (Exception e)
			{
				Log2.logThrowable("SMS Parser", "Failed parsing", e);
			}

			if (result != null)
			{
				break;
			}
		}

		return result;
	}
}
