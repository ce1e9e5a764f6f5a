// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc:android-pdf-viewer): keeps the document it is given and the page it is on.
package com.github.barteksc.pdfviewer;

import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.io.File;

/** A view showing a PDF document; this stand-in keeps the document and the page it is on. */
public class PDFView extends RelativeLayout {

    private File file;
    private int currentPage;
    private boolean swipeEnabled = true;
    private ScrollHandle scrollHandle;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    /** @return a configurator that loads the given file */
    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Drops the loaded document. */
    public void recycle() {
        file = null;
        currentPage = 0;
        scrollHandle = null;
    }

    /** @return the document shown, or null */
    public File getFile() {
        return file;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Options of a document to load; load() shows it from its first page. */
    public class Configurator {

        private final File source;
        private boolean enableSwipe = true;
        private ScrollHandle handle;

        private Configurator(File source) {
            this.source = source;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.handle = scrollHandle;
            return this;
        }

        public void load() {
            file = source;
            currentPage = 0;
            swipeEnabled = enableSwipe;
            scrollHandle = handle;
            if (scrollHandle != null) {
                scrollHandle.setScroll(0);
            }
        }
    }
}
