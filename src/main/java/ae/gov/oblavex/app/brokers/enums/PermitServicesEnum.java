/*
 * Ties four permit services to the numeric service ids 31, 75, 80 and 85, and to their icon, color
 * and background resources. getEnum scans values() for a matching id and returns null when none
 * matches; for example, getEnum(80) gives SOCIAL_MEDIA and getEnum(32) gives null.
 */
package ae.gov.oblavex.app.brokers.enums;

import ae.gov.oblavex.app.brokers.R;

public enum PermitServicesEnum {
    /**
     * bgColor holds a color resource id, not an ARGB value, so it must be resolved through
     * resources before it is drawn.
     */
    SMS(31, R.drawable.ic_sms, R.color.sms, R.drawable.bg_sms),
    CLASSIFIED(75, R.drawable.ic_classified, R.color.classified, R.drawable.bg_classified),
    SOCIAL_MEDIA(80, R.drawable.ic_social_media, R.color.social_media, R.drawable.bg_social_media),
    BOARDS(85, R.drawable.ic_board, R.color.boards, R.drawable.bg_boards);

    int serviceId;
    int drawable;

    public final int getBgColor() {
        return bgColor;
    }

    public final int getBgDrawable() {
        return bgDrawable;
    }

    int bgColor;
    int bgDrawable;

    public final int getDrawable() {
        return drawable;
    }

    public final int getServiceId() {
        return serviceId;
    }

    PermitServicesEnum(int serviceId, int drawable, int bgColor, int bgDrawable) {
        this.serviceId = serviceId;
        this.drawable = drawable;
        this.bgColor = bgColor;
        this.bgDrawable = bgDrawable;
    }

    public static PermitServicesEnum getEnum(int serviceId) {
        for (PermitServicesEnum service : values()) {
            if (service.getServiceId() == serviceId) {
                return service;
            }
        }
        return null;
    }
}
