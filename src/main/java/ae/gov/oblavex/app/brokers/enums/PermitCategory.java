/*
 * Describes the four permit categories, each with a view id, a title string, an icon, a background
 * drawable and an enabled flag, all read through getters. Only COMPANY_SERVICES is constructed
 * with enabled set to true.
 */
package ae.gov.oblavex.app.brokers.enums;

import ae.gov.oblavex.app.brokers.R;

public enum PermitCategory {

    COMPANY_SERVICES(R.id.permit_cat_company_service, R.string.company_services, R.drawable
            .ic_permit_company_services, R.drawable.bg_permit_company_services, true),
    INSIDE_DUBAI(R.id.permit_cat_inside_dubai, R.string.inside_dubai, R.drawable
            .ic_permit_inside_dubai, R.drawable.bg_permit_inside_dubai, false),
    OTHER_EMIRATES(R.id.permit_cat_other_emirates, R.string.other_emirates, R.drawable
            .ic_permit_other_emirates, R.drawable.bg_permit_other_emirates, false),
    OUTSIDE_UAE(R.id.permit_cat_outside_uae, R.string.outside_uae, R.drawable.ic_permit_outside_uae,
            R.drawable.bg_permit_outside_uae, false),;

    int id;

    public final int getId() {
        return id;
    }

    int title;
    int icon;

    public final int getTitle() {
        return title;
    }

    public final int getIcon() {
        return icon;
    }

    public final int getBackground() {
        return background;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    int background;

    private boolean enabled;

    PermitCategory(int id, int title, int icon, int background, boolean enabled) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.background = background;
        this.enabled = enabled;
    }

    /**
     * Maps only the text "Company Service", compared ignoring case, to COMPANY_SERVICES. Any other
     * name, including null, yields null, because equalsIgnoreCase returns false for a null
     * argument.
     */
    public static PermitCategory getEnum(String name) {
        if ("Company Service".equalsIgnoreCase(name))
            return COMPANY_SERVICES;
        return null;
    }
}
