package ae.gov.oblavex.app.developers.lib.task;

import ae.gov.oblavex.app.developers.lib.DeveloperApp;
import ae.gov.oblavex.app.developers.lib.api.ApiService;
import ae.gov.oblavex.app.developers.lib.api.ApiUtil;
import ae.gov.oblavex.app.developers.lib.entity.request.BaseRequest;
import ae.gov.oblavex.app.developers.lib.entity.response.BaseResponse;

import ae.evdevio.android.framework.activity.FrameworkBaseActivity;
import ae.evdevio.java.utils.HttpClient.HttpException;

import android.content.Context;

public abstract class ApiTask<Params extends BaseRequest, Result extends BaseResponse>
            extends BaseTask<Params, Void, Result> {

    protected ApiCallback<Result> listener;
    private boolean showProgress = true;

    public ApiTask(Context context) {
        super(context);
    }

    /**
     * Created on first use and cached on DeveloperApp, so all tasks share one service.
     */
    protected static ApiService getApiService() {
        DeveloperApp app = DeveloperApp.getInstance();
        if (app.apiService == null) {
            app.apiService = ApiUtil.createService();
        }
        return app.apiService;
    }

    @SafeVarargs
    public final ApiTask execute(ApiCallback<Result> listener, Params... params) {
        // The callback is stored before the task starts so that results arriving later reach it.
        // Returns this for chaining.
        this.listener = listener;
        executeTask(params);
        return this;
    }

    @Override
    public final void onError(Exception e) {
        // Only RuntimeExceptions reach a callback; other exceptions are dropped. An HttpException
        // cause goes to onException first.
        if (e instanceof RuntimeException) {
            Throwable t = e.getCause();
            if (t instanceof HttpException) {
                boolean handled = listener != null && listener.onException(t, this);
                if (!handled) {
                    HttpException httpException = (HttpException) t;
                    String msg = httpException.getMessage();
                    Context context = getContext();
                }
            } else {
                if (listener != null) {
                    listener.onException(e, this);
                }
            }
        }
    }

    @Override
    public final void onSuccess(Result result) {
        if (listener != null) {
            // Code 0 means success and any other code goes to onFailure. The result must not be
            // null while a listener is set.
            if(result.getCode() == 0) {
                listener.onSuccess(result, this);
            } else {
                listener.onFailure(result, this);
            }
        }
    }

    @Override
    public final boolean shouldShowProgress() {
        return showProgress;
    }

    @Override
    public final boolean isProgressCancelable() {
        return false;
    }

    public interface ApiCallback<Result extends BaseResponse> {

        /**
         * This method should be called when network operation is successful from server side
         *  AND {@link BaseResponse#getCode()} is {@code 0}
         *
         * @param result The result from server api
         * @param task The task which called this listener
         */
        void onSuccess(Result result, ApiTask task);

        /**
         * This method should be called when network operation is successful from server side
         *  AND {@link BaseResponse#getCode()} is not {@code 0}
         *
         * @param result The result object from server side
         * @param task The task which called this listener
         */
        void onFailure(Result result, ApiTask task);

        /**
         * This method should be called when network operation
         *  is erroneous because of connection problem or whatsoever
         *
         * @param t The Throwable object occurred during the operation
         * @param task The task which called this listener
         * @return True: if error is handled, False: otherwise
         */
        boolean onException(Throwable t, ApiTask task);

    }

    /**
     * Shows the activity's network error and reports it handled only when the task's context is a
     * FrameworkBaseActivity; otherwise reports it unhandled.
     */
    public static abstract class DefaultCallback<E extends BaseResponse>
            implements ApiCallback<E> {

        @Override
        public boolean onException(Throwable t, ApiTask task) {
            if (task.getContext() instanceof FrameworkBaseActivity) {
                FrameworkBaseActivity activity = (FrameworkBaseActivity)task.getContext();
                activity.showNetworkError(true);
                return true;
            } else return false;
        }

    }

}
