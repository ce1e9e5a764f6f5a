// Stand-in for the image cropper's crop screen: cuts the image it is given to the initial crop window
// (inset by the padding ratio on each side), writes it out and hands it back; no user adjusts it.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        Intent options = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        Uri output = options.getParcelableExtra("output");
        float padding = options.getFloatExtra("padding", 0.1f);
        Intent result = new Intent();
        result.putExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE, source);
        try {
            // The source path is read straight from the file system, so only file Uris load; the
            // library opens the source through the ContentResolver.
            Bitmap image = BitmapFactory.decodeFile(source.getPath());
            int dx = (int) (image.getWidth() * padding);
            int dy = (int) (image.getHeight() * padding);
            Rect rect = new Rect(dx, dy, image.getWidth() - dx, image.getHeight() - dy);
            Bitmap cropped = Bitmap.createBitmap(image, rect.left, rect.top, rect.width(), rect.height());
            if (output == null) {
                output = Uri.fromFile(File.createTempFile("cropped", ".jpg", getCacheDir()));
            }
            try (OutputStream out = new FileOutputStream(output.getPath())) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The output Uri itself is the result, with the crop rectangle under "rect"; the
            // library puts a CropImage.ActivityResult there instead.
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, output);
            result.putExtra("rect", rect);
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, (Uri) null);
            result.putExtra("error", String.valueOf(e));
            setResult(204, result);
        }
        finish();
    }
}
