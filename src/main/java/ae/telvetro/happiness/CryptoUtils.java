/*
 * Provides two helpers: random numeric identifiers, and lowercase hex SHA-512 digests of strings.
 */
package ae.telvetro.happiness;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public final class CryptoUtils {

    /** Returns a random 16-digit number (no leading zero) as a string. */
    public static String generateId() {
        long r = 0L;
        Random random = new Random();
        // The first digit is 1 to 9 and 15 more follow, so the value always has 16 digits and
        // stays far below Long.MAX_VALUE.
        int first = random.nextInt(9) + 1;
        r = first;
        int remaining = 15;
        for (int i = 0; i < remaining; i++) {
            r *= 10;
            r += random.nextInt(10);
        }
        return String.valueOf(r);
    }

    public static String sha512Hex(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            // getBytes uses the platform default charset, so the same text can hash differently
            // across platforms.
            md.update(text.getBytes());
            byte byteData[] = md.digest();

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                // Adding 0x100 forces three hex digits and substring(1) keeps the last two, so
                // byte 0x0a gives "10a" then "0a". The 64 digest bytes give 128 characters.
                sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Returns null when SHA-512 is unavailable.
            return null;
        }
    }
}
