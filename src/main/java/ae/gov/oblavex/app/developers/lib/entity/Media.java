/*
 * Media entry with a URL, a thumbnail URL, descriptions in two languages and a MediaType; the
 * fromUrl factories build entries straight from URLs.
 */
package ae.gov.oblavex.app.developers.lib.entity;

public class Media extends BaseEntity {

    private String DescriptionAr;
    private String DescriptionEn;
    /**
     * Named mediaTye, matching its getter and setter; unlike the other fields it starts in lower
     * case.
     */
    private MediaType mediaTye;
    private String ThumbnailUrl;
    private String Url;

    public Media() {
        // Nothing to do here!
    }

    /**
     * Treats the URL as an image and reuses it as its own thumbnail.
     */
    public static Media fromUrl(String url) {
        return fromUrl(url, url, MediaType.IMAGE);
    }

    public static Media fromUrl(String url, MediaType mediaType) {
        return fromUrl(url, url, mediaType);
    }

    /**
     * Each fromUrl overload ends here; descriptions stay null because none of them sets them.
     */
    public static Media fromUrl(String url, String thumbnailUrl, MediaType mediaType) {
        Media media = new Media();
        media.setUrl(url);
        media.setThumbnailUrl(thumbnailUrl);
        media.setMediaTye(mediaType);
        return media;
    }

    public String getDescriptionAr() {
        return DescriptionAr;
    }

    public String getDescriptionEn() {
        return DescriptionEn;
    }

    public MediaType getMediaTye() {
        return mediaTye;
    }

    public String getThumbnailUrl() {
        return ThumbnailUrl;
    }

    public String getUrl() {
        return Url;
    }

    public void setDescriptionAr(String descriptionAr) {
        DescriptionAr = descriptionAr;
    }

    public void setDescriptionEn(String descriptionEn) {
        DescriptionEn = descriptionEn;
    }

    public void setMediaTye(MediaType mediaTye) {
        this.mediaTye = mediaTye;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        ThumbnailUrl = thumbnailUrl;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public enum MediaType {
        IMAGE,
        VIDEO,
        UNKNOWN;

        /**
         * Maps code 1 to IMAGE and 2 to VIDEO; any other number, including 0 or a negative,
         * becomes UNKNOWN rather than failing.
         */
        public static MediaType fromInt(int i) {
            switch (i) {
                case 1:
                    return IMAGE;
                case 2:
                    return VIDEO;
                default:
                    return UNKNOWN;
            }
        }

    }

}
