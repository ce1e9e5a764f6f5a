// Stand-in for the Android support library's v7 GridLayoutManager: lays a RecyclerView's item views in rows of equal cells.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Vertical grid: items fill rows of {@code spanCount} equal-width cells. */
public class GridLayoutManager extends LinearLayoutManager {

    private int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        // Counts below 1 become 1, where the library throws IllegalArgumentException.
        this.spanCount = Math.max(1, spanCount);
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = Math.max(1, spanCount);
    }

    public int getSpanCount() {
        return spanCount;
    }

    @Override
    void measure(RecyclerView rv, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int width = View.MeasureSpec.getSize(widthSpec);
        int padH = rv.getPaddingLeft() + rv.getPaddingRight();
        // The remainder is dropped, not shared out as the library does: width 100 with 3 spans
        // gives cells of 33 and 1 pixel unused. Decoration insets and margins are ignored here.
        int cell = Math.max(0, (width - padH) / spanCount);
        int total = 0;
        int rowHeight = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            child.measure(View.MeasureSpec.makeMeasureSpec(cell, View.MeasureSpec.EXACTLY),
                    childSpec(View.MeasureSpec.UNSPECIFIED, 0, lp.height));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (i % spanCount == spanCount - 1 || i == rv.getChildCount() - 1) {
                total += rowHeight;
                rowHeight = 0;
            }
        }
        int wantH = total + rv.getPaddingTop() + rv.getPaddingBottom();
        rv.setMeasuredDimensionFromManager(resolve(widthMode, width, cell * spanCount + padH),
                resolve(View.MeasureSpec.getMode(heightSpec), View.MeasureSpec.getSize(heightSpec), wantH));
    }

    @Override
    void layout(RecyclerView rv) {
        int cell = (rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight()) / spanCount;
        int top = rv.getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            int left = rv.getPaddingLeft() + (i % spanCount) * cell;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (i % spanCount == spanCount - 1) {
                top += rowHeight;
                rowHeight = 0;
            }
        }
    }
}
