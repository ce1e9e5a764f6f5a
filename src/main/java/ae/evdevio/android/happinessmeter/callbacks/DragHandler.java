package ae.evdevio.android.happinessmeter.callbacks;

import android.view.DragEvent;
import android.view.View;

/**
 * A true result replaces the default horizontal move for that drag event.
 */
public interface DragHandler {
    // just to handle drag and drop feedback-launch
    boolean handleDrag(DragEvent event, View launchView, View parent);
}
