/*
 * Horizontal RecyclerView that reports a current position to one PositionChangedListener, both
 * when an item is tapped and when a scroll comes to rest. init installs a CustomLayoutManager
 * built with the screen width and list_img_size, and registers a RecyclerItemClickListener that
 * calls back into onItemClick. It also adds a scroll listener that sums horizontal deltas in
 * totalScrollX and compares them with lastScrollX, the total at the previous stop, to choose which
 * edge item to report.
 */
package ae.gov.oblavex.app.brokers.widget;

import ae.gov.oblavex.app.brokers.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;

public class CustomRecyclerView extends RecyclerView implements RecyclerItemClickListener.OnItemClickListener{

    public interface PositionChangedListener {
        void onPositionChanged(int position);
    }

    /**
     * Single receiver for both tap and scroll positions; while it is null, events are dropped.
     */
    private PositionChangedListener positionListener;

    /**
     * totalScrollX is the running sum of horizontal scroll deltas and lastScrollX its value at the
     * last idle state; both start at zero.
     */
    int lastScrollX, totalScrollX;
    public CustomRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        lastScrollX = 0;
        totalScrollX = 0;
        this.setHasFixedSize(true);
        // The context must be an Activity, because the display size comes from its window manager;
        // any other context fails this cast.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int imgSize = (int)getResources().getDimension(R.dimen.list_img_size);
        // The layout manager receives the display width in pixels and the image dimension
        // converted to pixels.
        RecyclerView.LayoutManager layoutManager = new CustomLayoutManager(context, size.x, imgSize);
        ((CustomLayoutManager) layoutManager).setOrientation(RecyclerView.HORIZONTAL);
        this.setLayoutManager(layoutManager);

        // This view is passed in as the OnItemClickListener, so taps arrive at onItemClick.
        RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener(context, this);
        this.addOnItemTouchListener(itemClickListener);

        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                synchronized (this) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        try {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
                            System.out.println("TOTAL:::::"+totalScrollX + "CURRENT:::::"+lastScrollX);
                            // Net movement since the last stop picks the edge. For example, with
                            // lastScrollX 0, scrolling forward to a total of 300 reports the last
                            // visible item and sets lastScrollX to 300; scrolling back to a total
                            // of 200 then reports the first visible item.
                            int scrollPosition = totalScrollX > lastScrollX ?
                                    layoutManager.findLastVisibleItemPosition() : layoutManager.findFirstVisibleItemPosition();
                            lastScrollX = totalScrollX;
                            if (positionListener != null) {
                                positionListener.onPositionChanged(scrollPosition);
                            }
                        } catch (Exception e) {
                            // A failure here, such as a layout manager that is not a
                            // LinearLayoutManager, is printed and no position is reported.
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only dx is tracked; vertical movement does not affect which position is
                // reported.
                totalScrollX += dx;
            }
        });
    }

    @Override
    public void onItemClick(View childView, int position) {
        if(positionListener != null) {
            positionListener.onPositionChanged(position);
        }
    }

    /**
     * Replaces any earlier listener; pass null to stop notifications.
     */
    public void setListener(PositionChangedListener listener) {
        this.positionListener = listener;
    }
}
