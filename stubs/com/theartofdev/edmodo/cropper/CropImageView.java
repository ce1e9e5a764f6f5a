// Stand-in for the image cropper's CropImageView: the guideline options and the result of a crop.
package com.theartofdev.edmodo.cropper;

import android.graphics.Rect;
import android.net.Uri;

public class CropImageView {

    /** When the crop window shows its guidelines. */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    /** The image a crop started from, the cropped image written out, the rectangle cut, or the error. */
    public static class CropResult {
        private final Uri originalUri;
        private final Uri uri;
        private final Exception error;
        private final Rect cropRect;

        CropResult(Uri originalUri, Uri uri, Exception error, Rect cropRect) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
            this.cropRect = cropRect;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        public Rect getCropRect() {
            return cropRect;
        }
    }
}
