/*
 * Floating action button behaviour that hides the button while content scrolls down and shows it
 * again on upward scroll. The constructor that takes a context and attributes lets a layout attach
 * it by class name.
 */
package ae.evdevio.android.happinessmeter;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class HMFABBehaviour extends FloatingActionButton.Behavior {

    // Public constructor so that it can be linked from xml
    public HMFABBehaviour(Context context, AttributeSet attrs) {

        super();
    }

    @Override
    public final void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton fab, 
									   View target, int dxConsumed, 
									   int dyConsumed, int dxUnconsumed, 
									   int dyUnconsumed) {
        
        super.onNestedScroll(coordinatorLayout, fab, target, dxConsumed, 
				dyConsumed, dxUnconsumed, 
				dyUnconsumed);
		
        // A positive dyConsumed means the scrolling child moved towards later content, so the
        // button hides; a negative one brings it back. The visibility checks skip an animation
        // whose result is already in place.
        if (dyConsumed > 0 && fab.getVisibility() == View.VISIBLE) {
            fab.hide(null, true);
        } else if (dyConsumed < 0 && fab.getVisibility() != View.VISIBLE) {
            fab.show(null, true);
        }
    }

	@Override
    public final boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton fab, 
									  View directTargetChild, View target, int nestedScrollAxes) {
        // Accepting every vertical nested scroll is needed, or onNestedScroll would not be called
        // for it. Other axes fall back to the base decision.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL ||
				super.onStartNestedScroll(coordinatorLayout, fab, 
						  directTargetChild, target, 
						  nestedScrollAxes);
    }
}
