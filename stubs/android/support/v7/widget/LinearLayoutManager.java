// Stand-in for the Android support library's v7 LinearLayoutManager: stacks a RecyclerView's item views in a row or column.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/** Lays the item views one after another, vertically or horizontally, and scrolls to an item. */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private int orientation;
    private boolean reverseLayout;
    private int initialPrefetchItemCount = 2;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (recyclerView != null) {
            recyclerView.requestLayout();
        }
    }

    public int getOrientation() {
        return orientation;
    }

    public void setReverseLayout(boolean reverseLayout) {
        this.reverseLayout = reverseLayout;
        if (recyclerView != null) {
            recyclerView.requestLayout();
        }
    }

    public boolean getReverseLayout() {
        return reverseLayout;
    }

    /** Keeps how many items to prefetch when the list is nested in another; the stand-in prefetches none. */
    public void setInitialPrefetchItemCount(int itemCount) {
        this.initialPrefetchItemCount = itemCount;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // The library gives WRAP_CONTENT on both axes for either orientation, while this stub
        // matches the parent across the list.
        return orientation == HORIZONTAL
                ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void scrollToPosition(int position) {
        // The jump happens at once, with position used as a child index, while the library applies
        // the scroll at the next layout.
        if (recyclerView == null || position < 0 || position >= recyclerView.getChildCount()) {
            return;
        }
        View child = recyclerView.getChildAt(position);
        if (orientation == HORIZONTAL) {
            recyclerView.scrollTo(child.getLeft() - recyclerView.getPaddingLeft(), 0);
        } else {
            recyclerView.scrollTo(0, child.getTop() - recyclerView.getPaddingTop());
        }
    }

    /** Scrolls so that the item starts offset pixels after the list's start. */
    public void scrollToPositionWithOffset(int position, int offset) {
        if (recyclerView == null || position < 0 || position >= recyclerView.getChildCount()) {
            return;
        }
        View child = recyclerView.getChildAt(position);
        if (orientation == HORIZONTAL) {
            recyclerView.scrollTo(child.getLeft() - recyclerView.getPaddingLeft() - offset, 0);
        } else {
            recyclerView.scrollTo(0, child.getTop() - recyclerView.getPaddingTop() - offset);
        }
    }

    /**
     * canScrollHorizontally is not overridden, so it stays false even for HORIZONTAL, unlike the
     * library.
     */
    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (recyclerView == null || !canScrollVertically() || recyclerView.getChildCount() == 0) {
            return 0;
        }
        View last = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        // Scrolling moves the RecyclerView's own scrollY instead of offsetting children as the
        // library does. Last bottom 900, padding 0 and height 500 give max 400, so scrollY 350
        // with dy 100 goes to 400 and returns 50.
        int max = Math.max(0, last.getBottom() + recyclerView.getPaddingBottom() - recyclerView.getHeight());
        int target = Math.max(0, Math.min(max, recyclerView.getScrollY() + dy));
        int consumed = target - recyclerView.getScrollY();
        recyclerView.scrollTo(recyclerView.getScrollX(), target);
        return consumed;
    }

    /** @return the position of the first item view on screen, or NO_POSITION */
    public int findFirstVisibleItemPosition() {
        if (recyclerView == null) {
            return RecyclerView.NO_POSITION;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            if (visible(recyclerView.getChildAt(i))) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /** @return the position of the last item view on screen, or NO_POSITION */
    public int findLastVisibleItemPosition() {
        if (recyclerView == null) {
            return RecyclerView.NO_POSITION;
        }
        for (int i = recyclerView.getChildCount() - 1; i >= 0; i--) {
            if (visible(recyclerView.getChildAt(i))) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private boolean visible(View child) {
        int sx = recyclerView.getScrollX();
        int sy = recyclerView.getScrollY();
        return orientation == HORIZONTAL
                ? child.getRight() > sx && child.getLeft() < sx + recyclerView.getWidth()
                : child.getBottom() > sy && child.getTop() < sy + recyclerView.getHeight();
    }

    @Override
    void measure(RecyclerView rv, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        int padH = rv.getPaddingLeft() + rv.getPaddingRight();
        int padV = rv.getPaddingTop() + rv.getPaddingBottom();
        int along = 0;
        int across = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            Rect insets = rv.decorationInsets(child);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int cw;
            int ch;
            if (orientation == HORIZONTAL) {
                cw = childSpec(View.MeasureSpec.UNSPECIFIED, 0, lp.width);
                ch = childSpec(heightMode, height - padV - insets.top - insets.bottom, lp.height);
            } else {
                cw = childSpec(widthMode, width - padH - insets.left - insets.right, lp.width);
                ch = childSpec(View.MeasureSpec.UNSPECIFIED, 0, lp.height);
            }
            // Margins from the item's LayoutParams are applied neither here nor in layout, unlike
            // the library.
            child.measure(cw, ch);
            if (orientation == HORIZONTAL) {
                along += child.getMeasuredWidth() + insets.left + insets.right;
                across = Math.max(across, child.getMeasuredHeight() + insets.top + insets.bottom);
            } else {
                along += child.getMeasuredHeight() + insets.top + insets.bottom;
                across = Math.max(across, child.getMeasuredWidth() + insets.left + insets.right);
            }
        }
        int wantW = orientation == HORIZONTAL ? along + padH : across + padH;
        int wantH = orientation == HORIZONTAL ? across + padV : along + padV;
        rv.setMeasuredDimensionFromManager(resolve(widthMode, width, wantW), resolve(heightMode, height, wantH));
    }

    static int childSpec(int parentMode, int available, int lpSize) {
        if (lpSize >= 0) {
            return View.MeasureSpec.makeMeasureSpec(lpSize, View.MeasureSpec.EXACTLY);
        }
        if (parentMode == View.MeasureSpec.UNSPECIFIED) {
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        int mode = lpSize == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
        return View.MeasureSpec.makeMeasureSpec(Math.max(0, available), mode);
    }

    static int resolve(int mode, int size, int wanted) {
        if (mode == View.MeasureSpec.EXACTLY) {
            return size;
        }
        if (mode == View.MeasureSpec.AT_MOST) {
            return Math.min(size, wanted);
        }
        return wanted;
    }

    @Override
    void layout(RecyclerView rv) {
        int count = rv.getChildCount();
        int offset = orientation == HORIZONTAL ? rv.getPaddingLeft() : rv.getPaddingTop();
        for (int n = 0; n < count; n++) {
            // Reverse order still starts at the top or left padding, whereas the library's reverse
            // layout fills from the end edge.
            View child = rv.getChildAt(reverseLayout ? count - 1 - n : n);
            Rect insets = rv.decorationInsets(child);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (orientation == HORIZONTAL) {
                int left = offset + insets.left;
                int top = rv.getPaddingTop() + insets.top;
                child.layout(left, top, left + w, top + h);
                offset = left + w + insets.right;
            } else {
                int left = rv.getPaddingLeft() + insets.left;
                int top = offset + insets.top;
                child.layout(left, top, left + w, top + h);
                offset = top + h + insets.bottom;
            }
        }
    }
}
