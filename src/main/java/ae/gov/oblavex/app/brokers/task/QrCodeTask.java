/*
 * Encodes the first text as a QR code sized to the ImageView's current width and height. It
 * converts the bit matrix into an ARGB bitmap in the background, then sets it on the same view. A
 * WriterException is rethrown unchecked, so the task fails instead of returning a bitmap, and
 * onError only logs it.
 */
package ae.gov.oblavex.app.brokers.task;

import ae.evdevio.android.framework.async.BaseAsyncTask;
import ae.evdevio.java.utils.Log2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws the QR code of a text, at the size of the image view that then shows it.
 */
public final class QrCodeTask extends BaseAsyncTask<String, Void, Bitmap> {

    private final ImageView view;

    public QrCodeTask(Context context, ImageView view) {
        super(context);
        this.view = view;
    }

    @Override
    protected Bitmap runTask(String... texts) {
        BitMatrix matrix;
        try {
            // The view's size is read at run time, so it should already be laid out; that width
            // and height set the requested QR size.
            matrix = new QRCodeWriter().encode(texts[0], BarcodeFormat.QR_CODE, view.getWidth(), view.getHeight());
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row at index y * width + x. For example, a 200 by 200
                // matrix fills 40000 ints, black where a module is set and white elsewhere.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Override
    protected void onSuccess(Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }

    @Override
    protected void onError(Exception error) {
        Log2.logThrowable("QrCodeTask", "QR code not drawn", error);
    }
}
