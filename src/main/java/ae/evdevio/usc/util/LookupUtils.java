package ae.evdevio.usc.util;

import ae.evdevio.usc.entity.ULookup;
import ae.evdevio.usc.entity.request.ULookupRequest;
import ae.evdevio.usc.entity.response.BaseResponse;
import ae.evdevio.usc.entity.response.ULookupResponse;
import ae.evdevio.usc.task.BaseTask;
import ae.evdevio.usc.task.CountDownTask;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Provides utils related to {@link ULookupResponse}
 */
public final class LookupUtils {
    /**
     * Dispatches a request to fetch a list of lookups.
     *
     * @param context  the context
     * @param Id       the identifier passed to the lookup request
     * @param progress indicates whether to show progress or not
     * @param callback The callback to notify on success and failure. If the task need not perform callbacks, pass null.
     * @param latch    the latch to notify for completion.
     */
    public static void fetchLookups(Context context, String Id, final boolean progress, final LookupUtils.LookupCallback<List<ULookup>> callback,
                                    CountDownLatch latch) {
        // The latch goes to CountDownTask; the result listener below never touches it. progress
        // only decides whether the task shows progress.
        new CountDownTask(context, latch) {
            @Override
            public boolean shouldShowProgress() {
                return progress;
            }
        }.executeWith(new BaseTask.DefaultResultListener() {
            @Override
            public void onSuccess(BaseResponse data, BaseTask task) {
                // A ULookupRequest is expected to yield a ULookupResponse. Any other type fails
                // the cast.
                final ULookupResponse response = (ULookupResponse) data;
                if (callback != null)
                    callback.onSuccess(response.getLookups());
            }

            @Override
            public void onFailure(BaseResponse data, BaseTask task) {
                // Server failures and thrown errors both map to onFailure, so the callback cannot
                // tell them apart.
                if (callback != null)
                    callback.onFailure();
            }

            @Override
            public boolean onError(Throwable data, BaseTask task) {

                if (callback != null)
                    callback.onFailure();

                // Default error handling still runs after the callback, and its result is
                // returned.
                return super.onError(data, task);
            }
        }, new ULookupRequest(Id));
    }

    /**
     * Callback interface to notify the listener of generic lookup.
     */
    public interface LookupCallback<X> {
        /**
         * Invoked on success
         *
         * @param data the fetched lookups.
         */
        void onSuccess(X data);

        /**
         * Invoked when lookup fails
         */
        void onFailure();
    }
}
