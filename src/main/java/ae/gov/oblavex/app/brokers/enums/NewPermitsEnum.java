/*
 * Lists the four new-permit menu options, each bundling a menu view id, a title string, an icon
 * and a background drawable, all read through getters. Unlike PermitServicesEnum, it has no lookup
 * method.
 */
package ae.gov.oblavex.app.brokers.enums;

import ae.gov.oblavex.app.brokers.R;

public enum NewPermitsEnum {
    /**
     * Constant names and background drawables match those in PermitServicesEnum, which keys the
     * same four options by numeric service id.
     */
    SMS(R.id.mnu_sms, R.string.sms, R.drawable.ic_sms, R.drawable.bg_sms),
    CLASSIFIED(R.id.mnu_classified, R.string.classified, R.drawable.ic_classified, R.drawable
            .bg_classified),
    SOCIAL_MEDIA(R.id.mnu_social_media, R.string.social_media, R.drawable.ic_social_media, R
            .drawable.bg_social_media),
    BOARDS(R.id.mnu_boards, R.string.boards, R.drawable.ic_board, R.drawable.bg_boards);

    int id;
    int title;
    int icon;

    public final int getBackground() {
        return background;
    }

    int background;

    public final int getIcon() {
        return icon;
    }

    public final int getId() {
        return id;
    }

    public final int getTitle() {
        return title;
    }

    NewPermitsEnum(int id, int title, int icon, int background) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.background = background;
    }
}
