// Stand-in for AndroidPdfViewer's DefaultScrollHandle (com.github.barteksc:android-pdf-viewer).
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.widget.RelativeLayout;

/** The plain scroll handle; keeps the position it is set to. */
public class DefaultScrollHandle extends RelativeLayout implements ScrollHandle {

    private float position;

    public DefaultScrollHandle(Context context) {
        super(context);
    }

    @Override
    public void setScroll(float position) {
        this.position = position;
    }

    public float getScroll() {
        return position;
    }
}
