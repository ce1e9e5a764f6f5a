/*
 * Groups the library's resource ids by kind so that other code can name them as, for example,
 * AppResources.LayoutIds.card_project. Each nested class copies one group of R under the same
 * field names and adds no logic. Because every field reads its R field directly, a resource that
 * is renamed or deleted breaks compilation here until the matching field is changed as well. The
 * values are plain ints that mean nothing on their own. They are passed to Context, Resources or
 * View methods, which turn them into colors, sizes, text, images or inflated views.
 */
package ae.gov.oblavex.app.developers.lib;

/**
 * The developers library's resources, as its activities, fragments and widgets name them.
 */
public final class AppResources {

    /**
     * Color resource ids. Passing one to ContextCompat.getColor or Resources.getColor gives the
     * ARGB int that views and paints take. The id itself must not be used as a color, since it is
     * an int of the same type.
     */
    public static final class ColorIds {
        public static final int card_dev_title = R.color.card_dev_title;
        public static final int card_sub_dev_title = R.color.card_sub_dev_title;
        public static final int text_pink = R.color.text_pink;
    }

    /**
     * Dimension resource ids. Resources.getDimensionPixelSize turns one into whole pixels for the
     * current screen density, and getDimension gives a float.
     */
    public static final class DimenIds {
        public static final int close_btn_size = R.dimen.close_btn_size;
    }

    /**
     * Drawable resource ids, for setImageResource, setBackgroundResource or
     * ContextCompat.getDrawable. These calls return the image or shape that fits the device's
     * density and configuration.
     */
    public static final class DrawableIds {
        public static final int apartment = R.drawable.apartment;
        public static final int bg_dev_row = R.drawable.bg_dev_row;
        public static final int bg_master_dev_row = R.drawable.bg_master_dev_row;
        public static final int bg_project_row = R.drawable.bg_project_row;
        public static final int building = R.drawable.building;
        public static final int ic_action_map = R.drawable.ic_action_map;
        public static final int ic_map_pin = R.drawable.ic_map_pin;
        public static final int ic_my_properties = R.drawable.ic_my_properties;
        public static final int ic_red_arrow = R.drawable.ic_red_arrow;
        public static final int ic_red_arrow_expanded = R.drawable.ic_red_arrow_expanded;
        public static final int ic_white_arrow = R.drawable.ic_white_arrow;
        public static final int ic_white_arrow_expanded = R.drawable.ic_white_arrow_expanded;
        public static final int land = R.drawable.land;
        public static final int no_user_image = R.drawable.no_user_image;
        public static final int project_icon = R.drawable.project_icon;
        public static final int smiley_happy = R.drawable.smiley_happy;
        public static final int smiley_neutral = R.drawable.smiley_neutral;
        public static final int smiley_sad = R.drawable.smiley_sad;
        public static final int survey_ownership = R.drawable.survey_ownership;
        public static final int survey_purchase = R.drawable.survey_purchase;
        public static final int survey_six_months = R.drawable.survey_six_months;
        public static final int survey_three_months = R.drawable.survey_three_months;
        public static final int unit = R.drawable.unit;
    }

    /**
     * Integer resource ids. Resources.getInteger reads the value, which may differ between
     * configurations when the resource has qualified variants.
     */
    public static final class IntegerIds {
        public static final int photo_grid_columns = R.integer.photo_grid_columns;
    }

    /**
     * Layout resource ids, for setContentView or LayoutInflater.inflate. A view id from ViewIds
     * can be found with findViewById only inside a layout that declares it, and the lookup gives
     * null otherwise.
     */
    public static final class LayoutIds {
        public static final int activity_main = R.layout.activity_main;
        public static final int activity_media = R.layout.activity_media;
        public static final int activity_project_details = R.layout.activity_project_details;
        public static final int activity_project_list = R.layout.activity_project_list;
        public static final int activity_project_map = R.layout.activity_project_map;
        public static final int card_developer = R.layout.card_developer;
        public static final int card_project = R.layout.card_project;
        public static final int fragment_image = R.layout.fragment_image;
        public static final int fragment_list = R.layout.fragment_list;
        public static final int fragment_login = R.layout.fragment_login;
        public static final int fragment_main = R.layout.fragment_main;
        public static final int fragment_media_view_flipper = R.layout.fragment_media_view_flipper;
        public static final int fragment_media_view_image = R.layout.fragment_media_view_image;
        public static final int fragment_project_info = R.layout.fragment_project_info;
        public static final int fragment_project_land_map = R.layout.fragment_project_land_map;
        public static final int fragment_project_list = R.layout.fragment_project_list;
        public static final int fragment_project_map_info = R.layout.fragment_project_map_info;
        public static final int fragment_project_map_land_info = R.layout.fragment_project_map_land_info;
        public static final int fragment_project_media = R.layout.fragment_project_media;
        public static final int fragment_projects_map = R.layout.fragment_projects_map;
        public static final int fragment_register = R.layout.fragment_register;
        public static final int fragment_survey_details = R.layout.fragment_survey_details;
        public static final int fragment_verify_token = R.layout.fragment_verify_token;
        public static final int fw_activity_fragment_container = R.layout.fw_activity_fragment_container;
        public static final int menu_investor = R.layout.menu_investor;
        public static final int menu_login = R.layout.menu_login;
        public static final int widget_developer_item = R.layout.widget_developer_item;
        public static final int widget_image_gallery = R.layout.widget_image_gallery;
        public static final int widget_photo_grid_item = R.layout.widget_photo_grid_item;
        public static final int widget_project_card = R.layout.widget_project_card;
        public static final int widget_property_card = R.layout.widget_property_card;
        public static final int widget_survey_card = R.layout.widget_survey_card;
        public static final int widget_wheel_progress = R.layout.widget_wheel_progress;
    }

    /**
     * Mipmap resource ids. Mipmaps are kept at every density and are not stripped per density,
     * which is why launcher icons use them.
     */
    public static final class MipmapIds {
        public static final int ic_launcher = R.mipmap.ic_launcher;
    }

    /**
     * String resource ids, for Context.getString or TextView.setText. The text comes in the
     * device's language when a translation exists, and from the default values otherwise. Field
     * names repeat the resource names exactly as spelled, since each one is read as a field of R.
     */
    public static final class StringIds {
        public static final int empty = R.string.empty;
        public static final int fw_close = R.string.fw_close;
        public static final int fw_default_error_message = R.string.fw_default_error_message;
        public static final int fw_dialog_cancel = R.string.fw_dialog_cancel;
        public static final int fw_error_msg_required = R.string.fw_error_msg_required;
        public static final int inspection = R.string.inspection;
        public static final int invalid_token = R.string.invalid_token;
        public static final int login = R.string.login;
        public static final int mobile_not_registered = R.string.mobile_not_registered;
        public static final int no_survey_available = R.string.no_survey_available;
        public static final int project_lands = R.string.project_lands;
        public static final int project_media = R.string.project_media;
        public static final int succeess_registration = R.string.succeess_registration;
        public static final int user_already_registred = R.string.user_already_registred;
    }

    /**
     * Attribute ids of the WheelProgress custom view, as generated for a declare-styleable.
     */
    public static final class StyleableIds {
        /**
         * The attribute array to pass to Context.obtainStyledAttributes(attrs, WheelProgress). It
         * is the same array object as R.styleable.WheelProgress, because Java copies the reference
         * and not the elements, so nothing may write into it.
         */
        public static final int[] WheelProgress = R.styleable.WheelProgress;
        /**
         * Each WheelProgress_ field is an index into the TypedArray that obtainStyledAttributes
         * returns for the array above. For example, getColor(WheelProgress_wheel_circleColor,
         * fallback) reads that attribute or gives fallback when the layout leaves it out. The
         * TypedArray must be recycled after reading.
         */
        public static final int WheelProgress_wheel_circleColor = R.styleable.WheelProgress_wheel_circleColor;
        public static final int WheelProgress_wheel_increment = R.styleable.WheelProgress_wheel_increment;
        public static final int WheelProgress_wheel_progress_round_cap = R.styleable.WheelProgress_wheel_progress_round_cap;
        public static final int WheelProgress_wheel_start = R.styleable.WheelProgress_wheel_start;
        public static final int WheelProgress_wheel_strokeWidth = R.styleable.WheelProgress_wheel_strokeWidth;
        public static final int WheelProgress_wheel_target = R.styleable.WheelProgress_wheel_target;
        public static final int WheelProgress_wheel_textColor = R.styleable.WheelProgress_wheel_textColor;
        public static final int WheelProgress_wheel_textColorChange = R.styleable.WheelProgress_wheel_textColorChange;
        public static final int WheelProgress_wheel_textSize = R.styleable.WheelProgress_wheel_textSize;
        public static final int WheelProgress_wheel_trackColor = R.styleable.WheelProgress_wheel_trackColor;
    }

    /**
     * View and menu item ids, used with findViewById or compared with View.getId() and
     * MenuItem.getItemId() in click and menu handlers. One id can be declared in several layouts,
     * so the id alone does not tell which layout a view came from.
     */
    public static final class ViewIds {
        public static final int btn_close = R.id.btn_close;
        public static final int btn_login = R.id.btn_login;
        public static final int btn_next = R.id.btn_next;
        public static final int btn_photos = R.id.btn_photos;
        public static final int btn_prev = R.id.btn_prev;
        public static final int btn_search = R.id.btn_search;
        public static final int btn_sign_up = R.id.btn_sign_up;
        public static final int btn_verify = R.id.btn_verify;
        public static final int chart = R.id.chart;
        public static final int chk_satellite = R.id.chk_satellite;
        public static final int containerLayout = R.id.containerLayout;
        public static final int data_cc = R.id.data_cc;
        public static final int dev_info = R.id.dev_info;
        public static final int dev_wrapper = R.id.dev_wrapper;
        public static final int developer_image = R.id.developer_image;
        public static final int developer_list = R.id.developer_list;
        public static final int dld_logo = R.id.dld_logo;
        public static final int dummy_map = R.id.dummy_map;
        public static final int edt_search = R.id.edt_search;
        public static final int edt_token = R.id.edt_token;
        public static final int fragment_container = R.id.fragment_container;
        public static final int happy = R.id.happy;
        public static final int image = R.id.image;
        public static final int image_gallery = R.id.image_gallery;
        public static final int image_pager = R.id.image_pager;
        public static final int imageView = R.id.imageView;
        public static final int img_arrow_expand = R.id.img_arrow_expand;
        public static final int img_smiley = R.id.img_smiley;
        public static final int layout_issues = R.id.layout_issues;
        public static final int layout_numbers = R.id.layout_numbers;
        public static final int loading = R.id.loading;
        public static final int mnu_contact_us = R.id.mnu_contact_us;
        public static final int mnu_home_page = R.id.mnu_home_page;
        public static final int mnu_investor_login = R.id.mnu_investor_login;
        public static final int mnu_investor_page = R.id.mnu_investor_page;
        public static final int mnu_logout = R.id.mnu_logout;
        public static final int nav_wrapper = R.id.nav_wrapper;
        public static final int neutral = R.id.neutral;
        public static final int no_data = R.id.no_data;
        public static final int pd = R.id.pd;
        public static final int photo_grid = R.id.photo_grid;
        public static final int photo_grid_img = R.id.photo_grid_img;
        public static final int project_card = R.id.project_card;
        public static final int project_number = R.id.project_number;
        public static final int project_progress = R.id.project_progress;
        public static final int property_number = R.id.property_number;
        public static final int property_type_icon = R.id.property_type_icon;
        public static final int ratingBar = R.id.ratingBar;
        public static final int remote_image = R.id.remote_image;
        public static final int sad = R.id.sad;
        public static final int search_wrapper = R.id.search_wrapper;
        public static final int survey_date = R.id.survey_date;
        public static final int survey_icon = R.id.survey_icon;
        public static final int txt_acc_name = R.id.txt_acc_name;
        public static final int txt_acc_nb = R.id.txt_acc_nb;
        public static final int txt_area = R.id.txt_area;
        public static final int txt_bank_name = R.id.txt_bank_name;
        public static final int txt_desc = R.id.txt_desc;
        public static final int txt_developer_name = R.id.txt_developer_name;
        public static final int txt_email = R.id.txt_email;
        public static final int txt_exp = R.id.txt_exp;
        public static final int txt_fax = R.id.txt_fax;
        public static final int txt_issue = R.id.txt_issue;
        public static final int txt_master_developer_name = R.id.txt_master_developer_name;
        public static final int txt_mobile = R.id.txt_mobile;
        public static final int txt_name = R.id.txt_name;
        public static final int txt_num = R.id.txt_num;
        public static final int txt_number = R.id.txt_number;
        public static final int txt_phone = R.id.txt_phone;
        public static final int txt_question = R.id.txt_question;
        public static final int txt_reg_date = R.id.txt_reg_date;
        public static final int txt_token = R.id.txt_token;
        public static final int txt_trust_account_number = R.id.txt_trust_account_number;
        public static final int txt_val = R.id.txt_val;
        public static final int txt_website = R.id.txt_website;
        public static final int video_play = R.id.video_play;
        public static final int vp_images = R.id.vp_images;
        public static final int wheel_progress = R.id.wheel_progress;
    }
}
