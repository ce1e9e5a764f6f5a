package ae.evdevio.usc.widget;

import android.content.Context;

/**
 * <p>PDF view that ignores exceptions thrown while setting the scroll position.</p>
 */
public final class SafePdfView extends com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle {

    public SafePdfView(Context context) {
        super(context);
    }

    /**
     * Any exception from the library's scroll update is swallowed, and that scroll step is
     * dropped.
     */
    @Override
    public void setScroll(final float s) {
        try {
            super.setScroll(s);
        } catch (Exception e) {
            // ignored so that a scrolling error does not crash the app
        }
    }
}
