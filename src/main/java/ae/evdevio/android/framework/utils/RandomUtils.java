/*
 * Builds strings of random decimal digits from a time-seeded generator, keeping leading zeros.
 */
package ae.evdevio.android.framework.utils;

import java.util.Random;

public final class RandomUtils {
    private static final Random random = new Random(System.currentTimeMillis());

    /**
     * randomDigits(4) may return "0371"; a length of zero or less gives an empty string.
     */
    public static String randomDigits(int length) {
        StringBuilder digits = new StringBuilder();
        String seed = "0123456789";
        int seedSize = seed.length();

        for (int i = 0; i < length; i++) {
            int index = random.nextInt(seedSize);
            digits.append(seed.charAt(index));
        }

        return digits.toString();
    }
}
