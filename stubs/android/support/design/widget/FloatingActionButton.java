// Stand-in for the Android support library's design FloatingActionButton: an image button that shows and hides.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** Floating action button: a framework ImageButton made visible or gone by show and hide. */
public class FloatingActionButton extends ImageButton {

    /** Told when a show or hide is done. */
    public abstract static class OnVisibilityChangedListener {
        public void onShown(FloatingActionButton fab) {
        }

        public void onHidden(FloatingActionButton fab) {
        }
    }

    /** The default behavior of the button in a coordinator layout. */
    public static class Behavior extends CoordinatorLayout.Behavior<FloatingActionButton> {
        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        show(null, true);
    }

    public void hide() {
        hide(null, true);
    }

    /** Shows the button and tells the listener. */
    public void show(OnVisibilityChangedListener listener, boolean fromUser) {
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onShown(this);
        }
    }

    /** Hides the button and tells the listener. */
    public void hide(OnVisibilityChangedListener listener, boolean fromUser) {
        setVisibility(GONE);
        if (listener != null) {
            listener.onHidden(this);
        }
    }
}
