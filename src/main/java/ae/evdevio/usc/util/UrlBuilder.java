package ae.evdevio.usc.util;

import android.net.Uri;

/**
 * Builds the url a document is loaded from, escaping what a url can't hold as it is (e.g. spaces).
 */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    public static String build(String path) {
        return path == null ? null : Uri.encode(path, "@#&=*+-_.,:!?()/~'%;$");
    }
}
