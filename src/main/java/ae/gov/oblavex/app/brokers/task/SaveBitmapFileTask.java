/*
 * Compresses the first bitmap passed to execute as a JPEG at quality 90 into the file path given
 * to the constructor, creating missing parent folders first. On success the path goes to the
 * listener. A write failure is rethrown unchecked and only logged by onError.
 */
package ae.gov.oblavex.app.brokers.task;

import ae.evdevio.android.framework.async.BaseAsyncTask;
import ae.evdevio.java.utils.Log2;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a bitmap as a JPEG file at the given path, and hands the path to the listener.
 */
public final class SaveBitmapFileTask extends BaseAsyncTask<Bitmap, Void, String> {

    private final String path;
    private final PathListener listener;

    public SaveBitmapFileTask(Context context, String path, PathListener listener) {
        super(context);
        this.path = path;
        this.listener = listener;
    }

    @Override
    protected String runTask(Bitmap... bitmaps) {
        // The result of mkdirs is not checked; if the folder is still missing, opening the stream
        // throws and the task fails.
        new File(path).getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(path)) {
            bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return path;
    }

    @Override
    protected void onSuccess(String savedPath) {
        listener.onFileSaved(savedPath);
    }

    @Override
    protected void onError(Exception error) {
        Log2.logThrowable("SaveBitmapFileTask", "Image not saved", error);
    }

    public interface PathListener {

        void onFileSaved(String path);
    }
}
