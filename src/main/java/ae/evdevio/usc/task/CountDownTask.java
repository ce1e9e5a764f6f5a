package ae.evdevio.usc.task;

import ae.evdevio.usc.entity.request.ULookupRequest;
import ae.evdevio.usc.entity.response.ULookupResponse;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

/**
 * This class represents the lookup task which counts down the given latch when the lookup is done.
 */
public class CountDownTask extends BaseTask<ULookupRequest, ULookupResponse> {

    /**
     * This latch may be null, in which case nothing is counted down.
     */
    protected CountDownLatch latch;

    public CountDownTask(Context context, CountDownLatch latch) {
        super(context);

        this.latch = latch;
    }

    @Override
    public final ULookupResponse runTask(ULookupRequest... args) {

        ULookupRequest request = args[0];
        try {
            return getApi().lookupU(request);
        } finally {
            if (latch != null) {
                latch.countDown();
            }
        }
    }

}
