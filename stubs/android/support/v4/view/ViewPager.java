// Stand-in for the Android support library's v4 ViewPager: a layout showing its adapter's current page.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one page of its {@link PagerAdapter} at a time, filling the pager; switching pages
 * instantiates the new page, destroys the old one and tells the page change listeners.
 */
public class ViewPager extends FrameLayout {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /** Told when the shown page changes. */
    public interface OnPageChangeListener {
        /** Empty by default here: the app's listeners only care for selection and state. */
        default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /** An {@link OnPageChangeListener} doing nothing, to override in part. */
    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };
    private PagerAdapter adapter;
    private OnPageChangeListener onPageChangeListener;
    private int currentItem;
    private int shownPosition = -1;
    private Object shownObject;
    private int offscreenPageLimit = 1;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
            if (shownObject != null) {
                this.adapter.startUpdate(this);
                this.adapter.destroyItem(this, shownPosition, shownObject);
                this.adapter.finishUpdate(this);
            }
        }
        shownObject = null;
        shownPosition = -1;
        this.adapter = adapter;
        currentItem = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * Unlike the library's ViewPager, which animates to the page when smoothScroll is true, this
     * stub ignores smoothScroll and always switches at once.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != currentItem;
        currentItem = item;
        populate();
        if (changed) {
            dispatchPageSelected(item);
        }
    }

    /**
     * The limit is only stored. Unlike the library's ViewPager, which keeps that many pages on
     * each side instantiated, populate here instantiates just the current page.
     */
    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = Math.max(1, limit);
    }

    public int getOffscreenPageLimit() {
        return offscreenPageLimit;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    /** @deprecated use {@link #addOnPageChangeListener(OnPageChangeListener)} */
    @Deprecated
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    /**
     * The library reports scroll offsets while a page moves and passes through the dragging and
     * settling states. This stub sends a single zero-offset scroll, then the selection, then idle.
     */
    private void dispatchPageSelected(int position) {
        List<OnPageChangeListener> all = new ArrayList<>(listeners);
        if (onPageChangeListener != null) {
            all.add(onPageChangeListener);
        }
        for (OnPageChangeListener l : all) {
            l.onPageScrolled(position, 0f, 0);
            l.onPageSelected(position);
            l.onPageScrollStateChanged(SCROLL_STATE_IDLE);
        }
    }

    private void dataSetChanged() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (shownObject != null && adapter.getItemPosition(shownObject) == PagerAdapter.POSITION_NONE) {
            adapter.startUpdate(this);
            adapter.destroyItem(this, shownPosition, shownObject);
            adapter.finishUpdate(this);
            shownObject = null;
            shownPosition = -1;
        }
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        populate();
    }

    /** Instantiates the current page when needed (once shown: a hidden pager is not laid out) and shows only its view. */
    private void populate() {
        if (adapter == null || !isAttachedToWindow() || !isShown()) {
            return;
        }
        if (adapter.getCount() == 0) {
            updateVisibility();
            return;
        }
        if (shownObject == null || shownPosition != currentItem) {
            adapter.startUpdate(this);
            if (shownObject != null) {
                adapter.destroyItem(this, shownPosition, shownObject);
            }
            shownObject = adapter.instantiateItem(this, currentItem);
            shownPosition = currentItem;
            adapter.setPrimaryItem(this, currentItem, shownObject);
            adapter.finishUpdate(this);
        }
        updateVisibility();
    }

    private void updateVisibility() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean shown = shownObject != null && adapter != null && adapter.isViewFromObject(child, shownObject);
            child.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        populate();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        populate();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        boolean shown = shownObject != null && adapter != null && adapter.isViewFromObject(child, shownObject);
        child.setVisibility(shown ? VISIBLE : GONE);
    }
}
