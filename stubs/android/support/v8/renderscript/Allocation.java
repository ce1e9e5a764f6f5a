// Stand-in for the Android support library's v8 renderscript Allocation: the pixels of a bitmap.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

/** Pixels copied from a bitmap, and copied back into one. */
public class Allocation {

    final int width;
    final int height;
    final int[] pixels;

    private Allocation(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        Allocation a = new Allocation(bitmap.getWidth(), bitmap.getHeight());
        bitmap.getPixels(a.pixels, 0, a.width, 0, 0, a.width, a.height);
        return a;
    }

    public void copyTo(Bitmap bitmap) {
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
