/*
 * Shares one compiled pattern that matches a single digit, dot, whitespace character or
 * parenthesis.
 */
package ae.evdevio.usc.util;

import java.util.regex.Pattern;

public class CommonPatterns {

    private static final String commonRegEx = "[0-9\\.\\s\\(\\)]";
    public static Pattern commonCharPattern = Pattern.compile(commonRegEx);
}
