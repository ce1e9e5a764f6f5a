package ae.evdevio.android.happinessmeter;

import android.view.View;

/**
 * The shadow of the feedback launch view while it is dragged along its parent.
 */
final class LaunchViewShadowBuilder extends View.DragShadowBuilder {

    LaunchViewShadowBuilder(View launchView) {
        super(launchView);
    }
}
