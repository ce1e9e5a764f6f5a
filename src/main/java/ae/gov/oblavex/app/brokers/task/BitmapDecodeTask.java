/*
 * Decodes the first path passed to execute in two passes. The first pass reads only the image
 * size; the second decodes with a power-of-two sample size, so the longer side fits the screen's
 * longer side. The bitmap goes to the listener, and a failure is only logged.
 */
package ae.gov.oblavex.app.brokers.task;

import ae.evdevio.android.framework.async.BaseAsyncTask;
import ae.evdevio.java.utils.Log2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * Decodes an image file into a bitmap no larger than the screen, and hands it to the listener.
 */
public final class BitmapDecodeTask extends BaseAsyncTask<String, Void, Bitmap> {

    private final BitmapListener listener;

    public BitmapDecodeTask(BitmapListener listener, Context context) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected Bitmap runTask(String... paths) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths[0], options);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int screen = Math.max(metrics.widthPixels, metrics.heightPixels);
        int size = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer image side divided by it is no more than the
        // screen's longer side. For example, a 4000 px image on a 1920 px screen tries 2, giving
        // 2000, then 4, giving 1000, and so decodes at a quarter scale.
        while (size / options.inSampleSize > screen) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(paths[0], options);
    }

    @Override
    protected void onSuccess(Bitmap bitmap) {
        listener.onBitmapReady(bitmap);
    }

    @Override
    protected void onError(Exception error) {
        Log2.logThrowable("BitmapDecodeTask", "Image not decoded", error);
    }

    public interface BitmapListener {

        void onBitmapReady(Bitmap bitmap);
    }
}
