package ae.evdevio.android.framework.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Utility class for handling stream-to-string conversions.
 */
public final class StreamUtils {
    /**
     * Reads an entire InputStream and returns its content as a String.
     *
     * @param inputStream The stream to read from
     * @return The content as a String
     * @throws IOException if a stream error occurs
     */
    public static String readStreamAsString(InputStream inputStream)
            throws IOException {

        // Reads until end of stream but does not close it, so the caller keeps ownership.
        ByteArrayOutputStream byteArrayOutputStream
                = new ByteArrayOutputStream();
        final int bufferSize = 16384;
        byte[] buffer = new byte[bufferSize];

        while (true) {
            int count = inputStream.read(buffer, 0, buffer.length);
            if (count == -1)
                break;
            byteArrayOutputStream.write(buffer, 0, count);
        }

        byteArrayOutputStream.flush();

        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // Decodes with the platform default charset, which is UTF-8 on Android.
        return new String(byteArray);
    }
}
