/*
 * Defines the five dashboard entries, each bundling a menu view id, a title string, an icon and a
 * background drawable resource, all read through getters. values() returns them in declaration
 * order, from ECARD to NEW_CONTRACT.
 */
package ae.gov.oblavex.app.brokers.enums;

import ae.gov.oblavex.app.brokers.R;

public enum DashBoardEnum {
    ECARD(R.id.mnu_ecard, R.string.ecard, R.drawable.ic_ecard, R.drawable.dashboard_ecard_bg),
    PERMITS(R.id.mnu_permits, R.string.permits, R.drawable.ic_permits, R.drawable.dashboard_permits_bg),
    NEW_PERMIT(R.id.mnu_new_permits, R.string.new_permits, R.drawable.ic_new_permit, R.drawable
            .dashboard_new_permit_bg),
    MY_CONTRACTS(R.id.mnu_my_contracts, R.string.my_contracts, R.drawable.ic_my_contract, R
            .drawable.dashboard_my_contracts_bg),
    NEW_CONTRACT(R.id.mnu_new_contract, R.string.new_contract, R.drawable.ic_new_contract, R
            .drawable
            .dashboard_new_contract_bg);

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

    /**
     * Arguments are menu id, title, icon and background, in that order; all are plain resource
     * ints, so swapping two of them would still compile.
     */
    DashBoardEnum(int id, int title, int icon, int background) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.background = background;
    }
}
