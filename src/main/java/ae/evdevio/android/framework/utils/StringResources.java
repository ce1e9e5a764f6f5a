package ae.evdevio.android.framework.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Utility class for resolving string resources and parsing string-based resource files.
 */
public final class StringResources {

    /**
     * Parses a resource XML file into a Map of strings, resolving internal '@string/' references.
     *
     * @param context The context to use for resource access
     * @param resId   The resource ID of the XML map file
     * @return A Map containing the extracted key-value pairs
     */
    public static Map<String, String> parseStringMap(Context context, int resId) {
        // Closed after reading even when the map is null, since readStringMap catches its own
        // errors.
        XmlResourceParser parser = context.getResources().getXml(resId);
        Map<String, String> map = readStringMap(context, parser);
        parser.close();
        return map;
    }

    /**
     * Reads <map linked="true"><entry key="k">value</entry></map>. linked="true" keeps document
     * order, otherwise a HashMap is used. Returns null with no map tag or on any parse error.
     */
    private static Map<String, String> readStringMap(Context ctx, XmlPullParser parser) {
        try {
            int eventType = parser.getEventType();

            String currentEntryKey = null;
            String currentEntryValue = null;

            Map<String, String> result = null;

            for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {

                if (eventType == XmlPullParser.START_DOCUMENT) {
                    continue;
                }

                if (eventType == XmlPullParser.START_TAG) {
                    // A second map element starts a new result and drops earlier entries.
                    if (parser.getName().equals("map")) {
                        String isLinked = parser.getAttributeValue(null, "linked");
                        if ("true".equalsIgnoreCase(isLinked)) {
                            result = new LinkedHashMap<>();
                        } else
                            result = new HashMap<>();
                    } else if (parser.getName().equals("entry")) {
                        currentEntryKey = parser.getAttributeValue(null, "key");
                        // Reset so an entry with no text is stored with a null value.
                        currentEntryValue = null;
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (parser.getName().equals("entry")) {
                        // "@string/name" is resolved by name in the app package. An unknown name
                        // stores null.
                        if (currentEntryValue != null &&
                                currentEntryValue.startsWith("@string/")) {

                            String valueResName =
                                    currentEntryValue.replaceFirst("@string/", "").trim();

                            int valueResId = ctx.getResources().getIdentifier(valueResName,
                                    "string", ctx.getPackageName());

                            if (valueResId != 0) {
                                currentEntryValue = ctx.getResources().getString(valueResId);
                            } else
                                currentEntryValue = null;
                        }

                        // Entries before the map tag or without a key are dropped. A duplicate key
                        // keeps the last value.
                        if (currentEntryKey != null && result != null)
                            result.put(currentEntryKey, currentEntryValue);

                        currentEntryKey = currentEntryValue = null;
                    }
                } else if (eventType == XmlPullParser.TEXT) {
                    if (currentEntryKey != null) {
                        // Only text inside an entry is kept, and only the last text event if there
                        // are several.
                        currentEntryValue = parser.getText();
                    }
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Retrieves a string from the string table using the provided context.
     *
     * @param context The context to use for resource access
     * @param id   The string resource ID
     * @return The resolved string
     */
    public static String getString2(Context context, int id) {
        // Throws Resources.NotFoundException for an unknown id.
        return context.getResources().getString(id);
    }
}
