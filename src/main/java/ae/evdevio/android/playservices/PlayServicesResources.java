/*
 * Holds int constants in a nested StringIds class. As static final primitives set from literals,
 * they are compile-time constants that javac copies into each class that reads them.
 */
package ae.evdevio.android.playservices;

public final class PlayServicesResources {

    /**
     * Changing a value here does not reach callers that already read it until those callers are
     * recompiled.
     */
    public static final class StringIds {
        public static final int common_google_play_services_enable_button = 2131755151;
        public static final int common_google_play_services_enable_text = 2131755152;
        public static final int common_google_play_services_enable_title = 2131755153;
        public static final int common_google_play_services_install_button = 2131755154;
        public static final int common_google_play_services_install_text = 2131755155;
        public static final int common_google_play_services_install_title = 2131755156;
        public static final int common_google_play_services_notification_channel_name = 2131755157;
        public static final int common_google_play_services_notification_ticker = 2131755158;
        public static final int common_google_play_services_unknown_issue = 2131755159;
        public static final int common_google_play_services_unsupported_text = 2131755160;
        public static final int common_google_play_services_update_button = 2131755161;
        public static final int common_google_play_services_update_text = 2131755162;
        public static final int common_google_play_services_update_title = 2131755163;
        public static final int common_google_play_services_updating_text = 2131755164;
        public static final int common_google_play_services_wear_update_text = 2131755165;
        public static final int common_open_on_phone = 2131755166;
        public static final int common_signin_button_text = 2131755167;
        public static final int common_signin_button_text_long = 2131755168;
        public static final int google_app_id = 2131755377;
    }
}
