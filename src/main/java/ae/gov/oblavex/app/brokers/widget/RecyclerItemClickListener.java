/*
 * Turns single taps on a RecyclerView into item clicks. The GestureDetector answers true only for
 * a single tap-up, and onInterceptTouchEvent then hands the listener the child under the touch and
 * that child's adapter position.
 */
package ae.gov.oblavex.app.brokers.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells its listener which item of a RecyclerView was tapped.
 */
public final class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    /**
     * Told of each tapped item.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        // The detector says true only when a single tap-up is recognized, so scrolls and long
        // presses never count as a click.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // The detector sees an event only while a child lies under the touch and a listener is
        // set, because && stops early otherwise. Returning true claims the tap's up event.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) when the child's adapter
            // position is not known at that moment, so the listener must check for it.
            listener.onItemClick(child, view.getChildAdapterPosition(child));
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
