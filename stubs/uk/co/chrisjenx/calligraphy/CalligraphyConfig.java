// Stand-in for Calligraphy's CalligraphyConfig: keeps the default font path and font attribute that the app sets.
package uk.co.chrisjenx.calligraphy;

/** Font settings of the app: the default font asset path and the attribute naming a view's font. */
public class CalligraphyConfig {

    private static CalligraphyConfig instance;

    private final String fontPath;
    private final int attrId;

    private CalligraphyConfig(Builder builder) {
        this.fontPath = builder.fontPath;
        this.attrId = builder.attrId;
    }

    public static void initDefault(CalligraphyConfig config) {
        instance = config;
    }

    public static CalligraphyConfig get() {
        if (instance == null) {
            instance = new Builder().build();
        }
        return instance;
    }

    public String getFontPath() {
        return fontPath;
    }

    public int getAttrId() {
        return attrId;
    }

    /** Builds a {@link CalligraphyConfig}. */
    public static class Builder {
        private String fontPath;
        private int attrId;

        public Builder setDefaultFontPath(String defaultFontAssetPath) {
            this.fontPath = defaultFontAssetPath;
            return this;
        }

        public Builder setFontAttrId(int fontAssetAttrId) {
            this.attrId = fontAssetAttrId;
            return this;
        }

        public CalligraphyConfig build() {
            return new CalligraphyConfig(this);
        }
    }
}
