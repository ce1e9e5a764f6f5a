/*
 * Closes every drawer of the given DrawerActivity when run; DrawerActivity's onCreate posts it
 * after the first-start open.
 */
package ae.evdevio.android.framework.dashboarddrawer.base;

final class DrawerCloseRunnable implements Runnable {
    final DrawerActivity activity;

    DrawerCloseRunnable(DrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.drawerLayout.closeDrawers();
    }
}
