package ae.gov.oblavex.app.brokers.task;

import ae.evdevio.android.framework.activity.FrameworkBaseActivity;
import ae.evdevio.android.framework.async.NetworkAsyncTask;
import ae.gov.oblavex.app.brokers.api.ApiUtil;
import ae.gov.oblavex.app.brokers.api.BrokerApi;
import ae.gov.oblavex.app.brokers.entity.response.BaseResponse;

import android.content.Context;

/**
 * Calls the broker API off the main thread and hands the answer, or the failure,
 * to its {@link DefaultResultHandler} on the main thread.
 */
public abstract class ApiTask<Params, Result extends BaseResponse<?>>
        extends NetworkAsyncTask<Params, Void, Result> {

    private static BrokerApi api;

    /**
     * Whether the progress dialog is shown while the call runs.
     */
    public boolean cancellable = true;

    private DefaultResultHandler handler;

    public ApiTask(Context context) {
        super(context);
    }

    protected static BrokerApi getApi() {
        if (api == null) {
            api = ApiUtil.createBrokerApi();
        }
        return api;
    }

    /**
     * Runs the call with the given requests and reports its outcome to the handler.
     */
    @SafeVarargs
    public final void callWith(DefaultResultHandler handler, Params... params) {
        this.handler = handler;
        executeTask(params);
    }

    @Override
    protected boolean shouldShowProgress() {
        return cancellable;
    }

    @Override
    protected final void onSuccess(Result result) {
        if (handler != null) {
            if (result.getCode() == 0) {
                handler.onSuccess(result, this);
            } else {
                handler.onFailure(result, this);
            }
        }
    }

    @Override
    protected final void onError(Exception error) {
        if (handler != null) {
            handler.onError(error, this);
        }
    }

    /**
     * Receives a call's answer: a success (code 0), a failure (any other code),
     * or an error when no answer came.
     */
    public abstract static class DefaultResultHandler {

        public abstract void onSuccess(BaseResponse<?> response, ApiTask<?, ?> task);

        public abstract void onFailure(BaseResponse<?> response, ApiTask<?, ?> task);

        /**
         * Shows the network error on the task's screen when {@link #isErrorDisplayed()}.
         *
         * @return true if the error was shown
         */
        public boolean onError(Throwable error, ApiTask<?, ?> task) {
            if (isErrorDisplayed() && task.getContext() instanceof FrameworkBaseActivity) {
                ((FrameworkBaseActivity) task.getContext()).showNetworkError(true);
                return true;
            }
            return false;
        }

        public boolean isErrorDisplayed() {
            return true;
        }
    }
}
