/*
 * Re-exposes ids from the framework module's R, imported from another package, as int constants
 * grouped by resource kind into nested classes whose names are kept as they stand.
 */
package ae.evdevio.android.res;

import ae.evdevio.android.framework.R;

/**
 * The contact screen's resources, as ContactFragment names them.
 */
public final class R2 {

    public static final class Drawable2 {
        public static final int map_dld_marker = R.drawable.map_dld_marker;
    }

    public static final class Id {
        public static final int email = R.id.email;
        public static final int fb_profile = R.id.fb_profile;
        public static final int phone = R.id.phone;
        public static final int twitter_profile = R.id.twitter_profile;
        public static final int youtube_profile = R.id.youtube_profile;
    }

    public static final class Layout {
        public static final int fragment_contact_us = R.layout.fragment_contact_us;
    }

    /**
     * The two texts the contact screen shows for the email and phone entries, copied from the
     * framework's strings.
     */
    public static final class Str {
        public static final int dld_email = R.string.dld_email;
        public static final int dld_phone = R.string.dld_phone;
    }
}
