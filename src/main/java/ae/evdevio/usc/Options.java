/*
 * Static option values: an enabled flag that is false by default, and three code arrays that start
 * empty rather than null.
 */
package ae.evdevio.usc;

public final class Options {

    public static final class Values {

        public static boolean enabled;

        public static Integer[] typeCodes = new Integer[0];

        public static Integer[] statusCodes = new Integer[0];

        public static Integer[] roleCodes = new Integer[0];

    }

}
