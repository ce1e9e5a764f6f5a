/*
 * Runnable that runs the wrapped task only when it is not null; it wraps the proceed action of the
 * optional-update dialog's "No" button.
 */
package ae.evdevio.android.appversion;

public final class OptionalTask2 implements Runnable {
    final AppVersionChecker host;
    final Runnable          task;

    public OptionalTask2(AppVersionChecker host, Runnable task) {
        this.host = host;
        this.task = task;
    }

    @Override
    public final void run() {

        if (this.task != null) this.task.run();
    }
}
