/*
 * Base for USC API tasks that report to a ResultListener. executeWith stores the listener and
 * starts the task, and each subclass's runTask returns a response. onSuccess routes that response
 * by its code, while onError unwraps thrown errors before passing them on. getApi reaches the API
 * through the application context, and DefaultResultListener offers a network error dialog as
 * default error handling.
 */
package ae.evdevio.usc.task;

import ae.evdevio.android.framework.activity.FrameworkBaseActivity;
import ae.evdevio.java.utils.HttpClient;
import ae.evdevio.usc.UscApplication;
import ae.evdevio.usc.api.UscService;
import ae.evdevio.usc.entity.request.BaseRequest;
import ae.evdevio.usc.entity.response.BaseResponse;

import android.content.Context;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Notifies the callback (listener class) of either success or error events.
 */
public abstract class BaseTask<Params extends BaseRequest, Result extends BaseResponse> extends UscTask<Params, Void, Result> {

    /**
     * Listener where the success or error information is passed back.
     */
    protected ResultListener<Result> listener;

    /**
     * Whether the progress bar is cancellable or not.
     */
    public boolean cancellable = true;

    public static interface ResultListener<Result extends BaseResponse> {

        void onSuccess(Result result, BaseTask<?, Result> task);

        void onFailure(Result result, BaseTask<?, Result> task);

        /**
         * If returns true then default error handling is no longer performed.
         */
        boolean onError(Throwable error, BaseTask<?, Result> task);

    }

    /**
     * Allows to provide parameters for the endpoint and the result listener.
     * 
     * @param listener
     *            listener for notification
     * @param params
     *            parameters to pass on to the endpoint
     * @return reference to the task.
     */
    public final BaseTask<Params, Result> executeWith(ResultListener<Result> listener, Params... params) {
        // The listener is set before the task starts, because the completion callbacks read this
        // field and drop the outcome when it is null.
        this.listener = listener;
        executeTask(params);
        return this;
    }

    public BaseTask(Context context) {
        super(context);
    }

    /**
     * The cancellable flag decides only whether progress is shown; the dialog itself is never
     * cancelable.
     */
    @Override
    public boolean shouldShowProgress() {
        return cancellable;
    }

    @Override
    public final boolean isProgressCancelable() {
        return false;
    }

    @Override
    public final void onError(Exception error) {
        // Only RuntimeException wrappers are dispatched. When the cause is an HttpException caused
        // by a socket timeout or an unknown host, the listener receives that underlying exception;
        // for any other HttpException it receives the HttpException itself. Any other
        // RuntimeException goes to the listener unchanged, and its return value is ignored.
        if (error instanceof RuntimeException) {
            Throwable cause = error.getCause();
            if (cause instanceof HttpClient.HttpException) {
                boolean handled = false;
                if (listener != null) {
                    HttpClient.HttpException httpException = (HttpClient.HttpException) cause;
                    Throwable srcException = httpException.getCause();
                    if (srcException != null && (srcException instanceof SocketTimeoutException || srcException instanceof UnknownHostException))
                        handled = listener.onError(srcException, this);
                    else
                        handled = listener.onError(cause, this);
                }
                if (!handled) {
                    // Unhandled connection errors are not reported any further
                    cause.getMessage();
                    getContext();
                }
            } else if (listener != null) {
                listener.onError(error, this);
            }
        }
    }

    @Override
    public final void onSuccess(Result data) {
        @SuppressWarnings("unchecked")
        Result result = data;
        if (listener != null) {
            Result out = result;
            // Code 0 means success; a response with code 3, for example, goes to onFailure as the
            // same object.
            if (out.getCode() == 0) {
                listener.onSuccess(out, this);
            } else {
                listener.onFailure(out, this);
            }
        }
    }

    protected final UscService getApi() {

        Context context = getContext().getApplicationContext();
        // Fails with a RuntimeException outside a USC application rather than returning null.
        if (!(context instanceof UscApplication)) {
            throw new RuntimeException("Application is not a USC app :(");
        }
        return ((UscApplication) context).getApi();
    }

    /**
     * Subclasses still supply onSuccess and onFailure. onError shows the activity's network error
     * dialog when the task's context is a FrameworkBaseActivity and isDialogEnabled is true, and
     * returns true to stop default handling; isRecoverable sets the flag passed to that dialog.
     */
    public static abstract class DefaultResultListener<E extends BaseResponse> implements ResultListener<E> {

        @Override
        public boolean onError(Throwable error, BaseTask<?, E> task) {
            if (task.getContext() instanceof FrameworkBaseActivity && isDialogEnabled()) {
                ((FrameworkBaseActivity) task.getContext()).showNetworkError(isRecoverable());
                return true;
            }
            return false;
        }

        protected boolean isDialogEnabled() {
            return true;
        }

        protected boolean isRecoverable() {
            return true;
        }
    }
}
