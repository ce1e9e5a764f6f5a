// Stand-in for the Android support library's v8 renderscript Element: the kind of an allocation's cells.
package android.support.v8.renderscript;

/** Element kind; only 4 unsigned bytes per cell (ARGB pixels) is used. */
public class Element {

    private Element() {
    }

    /**
     * Ignores rs and makes a new element each call; RenderScript hands back one cached element per
     * context.
     */
    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
