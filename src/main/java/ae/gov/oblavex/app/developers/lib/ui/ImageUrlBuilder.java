package ae.gov.oblavex.app.developers.lib.ui;

import ae.gov.oblavex.app.developers.lib.api.ApiConfig;

/**
 * Builds the url an image is loaded from: a full url as it is, a path on the api's host
 * prefixed with that host; blanks left out.
 */
public final class ImageUrlBuilder {

    private ImageUrlBuilder() {
    }

    /**
     * @param url a full url or a path on the api's host
     * @return the url to load, or null when there is none
     */
    public static String build(String url) {
        if (url == null || url.trim().isEmpty()) {
            return null;
        }
        url = url.trim().replace(" ", "%20");
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return ApiConfig.scheme + "://" + ApiConfig.host + (url.startsWith("/") ? "" : "/") + url;
    }
}
