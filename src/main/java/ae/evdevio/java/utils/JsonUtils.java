/*
 * Static helpers that pass to one shared Gson kept in a public field, so replacing it changes
 * every later conversion, including those of BaseDto and BaseRequest.
 */
package ae.evdevio.java.utils;

import com.google.gson.Gson;

import java.io.Reader;

/**
 * JSON conversion with the one {@link Gson} the application configures.
 */
public final class JsonUtils {
    public static Gson gson = new Gson();

    public static <T> T fromJson(Reader reader, Class<T> type) {
        return gson.fromJson(reader, type);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object value) {
        return gson.toJson(value);
    }
}
