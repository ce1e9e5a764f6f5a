// Stand-in for the Android support library's v4 ShareCompat: builds a share intent and starts its chooser.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** Share intent helpers of the support library. */
public class ShareCompat {

    /** Builds an ACTION_SEND intent for an activity and starts a chooser for it. */
    public static class IntentBuilder {
        private final Activity activity;
        private final Intent intent = new Intent(Intent.ACTION_SEND);
        private final List<String> to = new ArrayList<>();
        private CharSequence chooserTitle;

        private IntentBuilder(Activity activity) {
            this.activity = activity;
        }

        public static IntentBuilder from(Activity activity) {
            return new IntentBuilder(activity);
        }

        public IntentBuilder setType(String mimeType) {
            intent.setType(mimeType);
            return this;
        }

        public IntentBuilder addEmailTo(String address) {
            to.add(address);
            return this;
        }

        public IntentBuilder setSubject(String subject) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            return this;
        }

        public IntentBuilder setChooserTitle(int resId) {
            chooserTitle = activity.getText(resId);
            return this;
        }

        public Intent getIntent() {
            if (!to.isEmpty()) {
                intent.putExtra(Intent.EXTRA_EMAIL, to.toArray(new String[0]));
            }
            return intent;
        }

        public Intent createChooserIntent() {
            return Intent.createChooser(getIntent(), chooserTitle);
        }

        public void startChooser() {
            activity.startActivity(createChooserIntent());
        }
    }
}
