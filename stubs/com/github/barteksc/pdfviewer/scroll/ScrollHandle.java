// Stand-in for AndroidPdfViewer's ScrollHandle (com.github.barteksc:android-pdf-viewer).
package com.github.barteksc.pdfviewer.scroll;

/** The handle showing where a PDFView is scrolled to. */
public interface ScrollHandle {

    /** @param position the scroll position, 0 to 1 */
    void setScroll(float position);
}
