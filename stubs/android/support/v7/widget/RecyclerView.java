// Stand-in for the Android support library's v7 RecyclerView: a ViewGroup whose layout manager lays out its adapter's views.
package android.support.v7.widget;

import android.content.Context;
import android.database.Observable;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a view holder for each of its adapter's items, binds it, and lets its
 * {@link LayoutManager} measure and place the item views (no recycling: items are rebuilt on change).
 */
public class RecyclerView extends ViewGroup {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onItemChanged(int position) {
            rebind(position);
        }
    };
    private Adapter adapter;
    private LayoutManager layout;
    private boolean hasFixedSize;
    private boolean pending;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observable.unregisterObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.observable.registerObserver(observer);
        }
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        // The previous manager keeps its reference to this view, and one manager may be set on two
        // views. The library detaches the old one and throws for a manager already in use.
        this.layout = layout;
        if (layout != null) {
            layout.recyclerView = this;
        }
        rebuild();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    /**
     * Only stored; it changes no layout behaviour here.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
        this.hasFixedSize = hasFixedSize;
    }

    public boolean hasFixedSize() {
        return hasFixedSize;
    }

    public void addItemDecoration(ItemDecoration decor) {
        addItemDecoration(decor, -1);
    }

    public void addItemDecoration(ItemDecoration decor, int index) {
        if (index < 0) {
            decorations.add(decor);
        } else {
            decorations.add(index, decor);
        }
        setWillNotDraw(false);
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        scrollListeners.remove(listener);
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    public void removeOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.remove(listener);
    }

    /** @return the adapter position of the item shown by the child view, or NO_POSITION */
    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder == null ? NO_POSITION : holder.position;
    }

    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder;
            }
        }
        return null;
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        // Every item has a holder here, so any in-range position returns one, while the library
        // returns null for items not laid out.
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    public View findChildViewUnder(float x, float y) {
        // the point is in the view's own space; its children lie in the scrolled content's
        x += getScrollX();
        y += getScrollY();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    public void scrollToPosition(int position) {
        if (layout != null) {
            layout.scrollToPosition(position);
        }
    }

    /**
     * Jumps without animation and reports no settling state.
     */
    public void smoothScrollToPosition(int position) {
        scrollToPosition(position);
    }

    @Override
    public void scrollTo(int x, int y) {
        int dx = x - getScrollX();
        int dy = y - getScrollY();
        // The library's RecyclerView ignores scrollTo and keeps its scroll at 0; here it moves the
        // content, and the layout managers rely on that.
        super.scrollTo(x, y);
        if (dx != 0 || dy != 0) {
            // a jump, as the library's scrollToPosition: told as scrolled, with no drag or settling state to end
            for (OnScrollListener l : new ArrayList<>(scrollListeners)) {
                l.onScrolled(this, dx, dy);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        for (OnItemTouchListener l : touchListeners) {
            if (l.onInterceptTouchEvent(this, e)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    /** Takes the gesture, as the library's does, and shows each of its events to the item touch listeners. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // No drag scrolling happens here and onScrollStateChanged is never called. Each event asks
        // the listeners to intercept again rather than staying with the one that took the gesture.
        for (OnItemTouchListener l : touchListeners) {
            if (l.onInterceptTouchEvent(this, e)) {
                l.onTouchEvent(this, e);
                break;
            }
        }
        return true;
    }

    /** Asks for a layout, which creates and binds the items' holders, as the library binds at layout. */
    private void rebuild() {
        pending = true;
        requestLayout();
        invalidate();
    }

    /** Creates and binds a holder for every item of the adapter. */
    @SuppressWarnings("unchecked")
    private void build() {
        pending = false;
        removeAllViewsInLayout();
        holders.clear();
        if (adapter != null && layout != null) {
            // A new holder is created for every item on each rebuild, with none reused, unlike the
            // library, which makes views only for what is shown and recycles them.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
                holder.itemViewType = adapter.getItemViewType(i);
                holder.position = i;
                holder.owner = this;
                adapter.onBindViewHolder(holder, i);
                holders.add(holder);
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                addViewInLayout(holder.itemView, -1, lp != null ? lp : layout.generateDefaultLayoutParams(), true);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void rebind(int position) {
        if (adapter != null && position >= 0 && position < holders.size()) {
            adapter.onBindViewHolder(holders.get(position), position);
        }
    }

    Rect decorationInsets(View child) {
        Rect total = new Rect();
        Rect one = new Rect();
        for (ItemDecoration decor : decorations) {
            one.setEmpty();
            decor.getItemOffsets(one, child, this, new State());
            total.left += one.left;
            total.top += one.top;
            total.right += one.right;
            total.bottom += one.bottom;
        }
        return total;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (layout == null) {
            setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
            return;
        }
        if (pending && (MeasureSpec.getMode(widthSpec) != MeasureSpec.EXACTLY || MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY)) {
            build(); // its size hangs on its items: they are laid out while it is measured
        }
        layout.measure(this, widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layout != null) {
            if (pending) {
                build();
                layout.measure(this, MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
            }
            layout.layout(this);
        }
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decor : decorations) {
            decor.onDraw(c, this, new State());
        }
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration decor : decorations) {
            decor.onDrawOver(c, this, new State());
        }
    }

    void setMeasuredDimensionFromManager(int width, int height) {
        setMeasuredDimension(width, height);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /** Layout params of an item view. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** Supplies the item views of a RecyclerView, bound to its data. */
    public abstract static class Adapter<VH extends ViewHolder> {

        final AdapterDataObservable observable = new AdapterDataObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_POSITION;
        }

        public final void notifyDataSetChanged() {
            observable.notifyChanged();
        }

        public final void notifyItemChanged(int position) {
            observable.notifyItemChanged(position);
        }

        /**
         * Insert, remove and range changes rebuild the whole list without animation.
         */
        public final void notifyItemInserted(int position) {
            observable.notifyChanged();
        }

        public final void notifyItemRemoved(int position) {
            observable.notifyChanged();
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            observable.notifyChanged();
        }
    }

    /** Told when an adapter's data changes. */
    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        void onItemChanged(int position) {
            onChanged();
        }
    }

    static final class AdapterDataObservable extends Observable<AdapterDataObserver> {
        void notifyChanged() {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }

        void notifyItemChanged(int position) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemChanged(position);
            }
        }
    }

    /** Holds an item view and the item's place in the adapter. */
    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int itemViewType;
        RecyclerView owner;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /**
         * Stays the index set at the last build, even after a change notice before the next
         * layout, where the library returns NO_POSITION.
         */
        public final int getAdapterPosition() {
            return position;
        }

        public final int getLayoutPosition() {
            return position;
        }

        /** @deprecated use getAdapterPosition() or getLayoutPosition() */
        @Deprecated
        public final int getPosition() {
            return position;
        }

        public final int getItemViewType() {
            return itemViewType;
        }
    }

    /** Measures and places the item views of a RecyclerView. */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        public abstract LayoutParams generateDefaultLayoutParams();

        public void scrollToPosition(int position) {
        }

        public boolean canScrollVertically() {
            return false;
        }

        /** Scrolls the items by dy pixels, as far as they reach. @return the pixels scrolled */
        public int scrollVerticallyBy(int dy, Recycler recycler, State state) {
            return 0;
        }

        public int getItemCount() {
            return recyclerView == null || recyclerView.adapter == null ? 0 : recyclerView.adapter.getItemCount();
        }

        public int getChildCount() {
            return recyclerView == null ? 0 : recyclerView.getChildCount();
        }

        public View getChildAt(int index) {
            return recyclerView == null ? null : recyclerView.getChildAt(index);
        }

        abstract void measure(RecyclerView rv, int widthSpec, int heightSpec);

        abstract void layout(RecyclerView rv);
    }

    /** Hands views to a layout manager while it scrolls (no views are recycled here). */
    public static final class Recycler {
    }

    /** State of the RecyclerView handed to layout and decoration calls. */
    public static class State {
    }

    /** Adds offsets to item views and draws over or under them. */
    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** Told when the RecyclerView scrolls. */
    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** Sees touch events before the RecyclerView's children. */
    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        /**
         * requestDisallowInterceptTouchEvent is not forwarded to this callback here, unlike the
         * library.
         */
        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
}
