package ae.evdevio.usc.task;

import ae.evdevio.android.framework.async.NetworkAsyncTask;

import android.content.Context;

/**
 * USC task class which forces one progress style across all USC functionality. If it needs to be changed, then develop a new class
 */
public abstract class UscTask<Param, Progress, Result> extends NetworkAsyncTask<Param, Progress, Result> {

    public UscTask(Context context) {
        super(context);
    }

    /**
     * This method is final, so no subclass can change the progress style shown by USC tasks.
     */
    @Override
    public final int getProgressStyle() {
        // Progress style shared by all USC tasks
        return 3;
    }
}
