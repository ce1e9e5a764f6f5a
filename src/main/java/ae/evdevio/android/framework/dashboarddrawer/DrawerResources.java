/*
 * Gives the drawer activities one layout id and the view ids they look up, each holding the value
 * of the field with the same name under R.layout or R.id.
 */
package ae.evdevio.android.framework.dashboarddrawer;

/**
 * The drawer's layout and the views that the drawer activities look up.
 */
public final class DrawerResources {

    /**
     * Despite its name, this holds a layout id read from R.layout, not a view id.
     */
    public static final class DrawerIds {
        public static final int activity_container_drawer = R.layout.activity_container_drawer;
    }

    /**
     * View ids read from R.id; fw_ab_back and fw_ab_icon share the fw_ab prefix with
     * FrameworkResources.Id.fw_ab_title.
     */
    public static final class ViewIds {
        public static final int activity_container = R.id.activity_container;
        public static final int btn_nav = R.id.btn_nav;
        public static final int btn_nav_custom = R.id.btn_nav_custom;
        public static final int dg_logo = R.id.dg_logo;
        public static final int dld_logo = R.id.dld_logo;
        public static final int dw_layout = R.id.dw_layout;
        public static final int dw_navigate = R.id.dw_navigate;
        public static final int extra_action = R.id.extra_action;
        public static final int fw_ab_back = R.id.fw_ab_back;
        public static final int fw_ab_icon = R.id.fw_ab_icon;
        public static final int navigation_widget = R.id.navigation_widget;
    }
}
