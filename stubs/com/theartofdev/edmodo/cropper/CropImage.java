// Stand-in for the image cropper's CropImage: builds the crop screen's request and reads its result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result the crop screen handed back, or null when it handed back none. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null || !data.hasExtra(CROP_IMAGE_EXTRA_RESULT)) {
            return null;
        }
        String error = data.getStringExtra("error");
        return new ActivityResult((Uri) data.getParcelableExtra(CROP_IMAGE_EXTRA_SOURCE),
                (Uri) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT),
                error == null ? null : new Exception(error), (Rect) data.getParcelableExtra("rect"));
    }

    /** The options of a crop: where the cropped image goes, the initial crop window, the screen's look. */
    public static final class ActivityBuilder {
        private final Intent options = new Intent();
        private final Uri source;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            options.putExtra("guidelines", guidelines.name());
            return this;
        }

        public ActivityBuilder setOutputUri(Uri outputUri) {
            options.putExtra("output", outputUri);
            return this;
        }

        public ActivityBuilder setBackgroundColor(int color) {
            options.putExtra("background", color);
            return this;
        }

        /** The crop window's inset from each image side, as a part of the image's size. */
        public ActivityBuilder setInitialCropWindowPaddingRatio(float ratio) {
            // The ratio is stored here unchecked, unlike the library, whose start throws
            // IllegalArgumentException for a ratio below 0 or from 0.5 up.
            options.putExtra("padding", ratio);
            return this;
        }

        public ActivityBuilder setActivityTitle(CharSequence title) {
            options.putExtra("title", title);
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            options.putExtra("fix_aspect", fixAspectRatio);
            return this;
        }

        /** Opens the crop screen for a result with {@link #CROP_IMAGE_ACTIVITY_REQUEST_CODE}. */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source);
            intent.putExtra(CROP_IMAGE_EXTRA_OPTIONS, options);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** The result of the crop screen. */
    public static final class ActivityResult extends CropImageView.CropResult {
        ActivityResult(Uri originalUri, Uri uri, Exception error, Rect cropRect) {
            super(originalUri, uri, error, cropRect);
        }
    }
}
