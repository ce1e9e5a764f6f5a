// Stand-in for the Android support library's v4 DrawerLayout: a layout whose drawer children open and close.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The first child is the content; a child with a horizontal layout_gravity is a drawer, hidden while
 * closed and shown over the content while open. Opening and closing tell the drawer listener.
 */
public class DrawerLayout extends FrameLayout {

    /** Told when a drawer slides, opens or closes. */
    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    /** A {@link DrawerListener} doing nothing, to override in part. */
    public abstract static class SimpleDrawerListener implements DrawerListener {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }

        @Override
        public void onDrawerStateChanged(int newState) {
        }
    }

    public static final int STATE_IDLE = 0;

    private DrawerListener listener;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** @deprecated use addDrawerListener in the library; here the one listener is replaced */
    @Deprecated
    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    public void addDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    public boolean isDrawerOpen(View drawer) {
        return isDrawerView(drawer) && drawer.getVisibility() == VISIBLE;
    }

    public void openDrawer(View drawer) {
        openDrawer(drawer, true);
    }

    public void openDrawer(View drawer, boolean animate) {
        if (!isDrawerView(drawer) || drawer.getVisibility() == VISIBLE) {
            return;
        }
        drawer.setVisibility(VISIBLE);
        drawer.bringToFront();
        if (listener != null) {
            listener.onDrawerSlide(drawer, 1f);
            listener.onDrawerOpened(drawer);
            listener.onDrawerStateChanged(STATE_IDLE);
        }
    }

    public void closeDrawer(View drawer) {
        closeDrawer(drawer, true);
    }

    public void closeDrawer(View drawer, boolean animate) {
        if (!isDrawerView(drawer) || drawer.getVisibility() != VISIBLE) {
            return;
        }
        drawer.setVisibility(GONE);
        if (listener != null) {
            listener.onDrawerSlide(drawer, 0f);
            listener.onDrawerClosed(drawer);
            listener.onDrawerStateChanged(STATE_IDLE);
        }
    }

    /** Closes every open drawer. */
    public void closeDrawers() {
        for (int i = 0; i < getChildCount(); i++) {
            closeDrawer(getChildAt(i), true);
        }
    }

    /** Lock mode 1 (locked closed) closes the drawers; user gestures, which this stand-in has none of, stay off. */
    public void setDrawerLockMode(int lockMode) {
        if (lockMode == 1) {
            closeDrawers();
        }
    }

    private static boolean isDrawerView(View child) {
        ViewGroup.LayoutParams lp = child == null ? null : child.getLayoutParams();
        if (!(lp instanceof FrameLayout.LayoutParams)) {
            return false;
        }
        int gravity = ((FrameLayout.LayoutParams) lp).gravity;
        return gravity != -1 && (Gravity.getAbsoluteGravity(gravity, child.getLayoutDirection())
                & (Gravity.LEFT | Gravity.RIGHT)) != 0;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawerView(child)) {
            child.setVisibility(GONE);
        }
    }
}
