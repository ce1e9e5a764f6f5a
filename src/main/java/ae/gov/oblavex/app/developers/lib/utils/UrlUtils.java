package ae.gov.oblavex.app.developers.lib.utils;

import ae.gov.oblavex.app.developers.lib.ui.ImageUrlBuilder;

/**
 * Url helpers as the app's screens call them.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * @return the url an image is loaded from, see {@link ImageUrlBuilder#build(String)}
     */
    public static String buildUrl(String url) {
        return ImageUrlBuilder.build(url);
    }
}
