package ae.gov.oblavex.app.developers.lib.task;

import ae.evdevio.android.framework.async.NetworkAsyncTask;

import android.content.Context;

/**
 * A parent class for AsyncTasks
 * @param <Param> The type of the params argument to doInBackground method
 * @param <Result> The type of the result argument of onPostExecute method
 */
public abstract class BaseTask<Param, Progress, Result>
        extends NetworkAsyncTask<Param, Progress, Result> {

    public BaseTask(Context context) {
        super(context);
    }

    @Override
    public final int getProgressStyle() {
        // Final, so every task uses progress style 3 and subclasses cannot change it.
        return 3;
    }

}
