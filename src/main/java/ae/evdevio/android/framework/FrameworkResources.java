/*
 * Gathers the ids of the framework's resources under nested holder classes, one for each kind of
 * resource, so that its widgets, fragments and activities write FrameworkResources.Kind.name. Each
 * field holds the value of the field with the same name under R's matching group, such as R.anim
 * for Anim or R.styleable for Styleable. A resource renamed at its source must be renamed on the
 * right-hand side here too. The holders keep no state beyond these constants and need no call
 * order. The framework's own code reads them this way, as BaseActionBar does with its title id and
 * FrameworkBaseActivity does with its dialog texts.
 */
package ae.evdevio.android.framework;

/**
 * The framework's resources, as its widgets, fragments and activities name them.
 */
public final class FrameworkResources {

    /**
     * Four animation ids read from R.anim: an in and an out one for a fragment being shown, and
     * the same pair for a fragment being hidden.
     */
    public static final class Anim {
        public static final int fragment_hide_in = R.anim.fragment_hide_in;
        public static final int fragment_hide_out = R.anim.fragment_hide_out;
        public static final int fragment_show_in = R.anim.fragment_show_in;
        public static final int fragment_show_out = R.anim.fragment_show_out;
    }

    /**
     * Ids of single attributes, read from R.attr; the int[] tables of attributes grouped by widget
     * are in Styleable below.
     */
    public static final class AttrIds {
        public static final int fontPath = R.attr.fontPath;
        public static final int state_editor_error = R.attr.state_editor_error;
    }

    /**
     * One dimension id read from R.dimen; like the integer in IntegerIds, it holds the resource
     * id, not the size, which the context's resources turn into pixels.
     */
    public static final class DimenIds {
        public static final int fw_loading_box_bounce = R.dimen.fw_loading_box_bounce;
    }

    /**
     * View ids read from R.id, for findViewById or for helpers such as
     * BaseWidget2.setViewVisibility and setViewClickListener, which skip an id that no child has.
     */
    public static final class Id {
        public static final int bv_bottom = R.id.bv_bottom;
        public static final int bv_left = R.id.bv_left;
        public static final int bv_right = R.id.bv_right;
        public static final int bv_top = R.id.bv_top;
        public static final int cc = R.id.cc;
        public static final int date_label = R.id.date_label;
        public static final int date_value = R.id.date_value;
        public static final int editor_container = R.id.editor_container;
        public static final int editor_mandatory = R.id.editor_mandatory;
        public static final int editor_wrapper = R.id.editor_wrapper;
        public static final int edt_editor = R.id.edt_editor;
        /**
         * BaseActionBar.bindData writes the bar's title into this id, so the layout of each
         * BaseActionBar subclass needs a view with it for the title to show.
         */
        public static final int fw_ab_title = R.id.fw_ab_title;
        public static final int fw_bottom_menu_icon = R.id.fw_bottom_menu_icon;
        public static final int fw_bottom_menu_items_container = R.id.fw_bottom_menu_items_container;
        public static final int fw_bottom_menu_label = R.id.fw_bottom_menu_label;
        public static final int fw_list_item_data = R.id.fw_list_item_data;
        public static final int fw_list_item_loadmore = R.id.fw_list_item_loadmore;
        public static final int fw_mobile_num = R.id.fw_mobile_num;
        public static final int fw_picker = R.id.fw_picker;
        public static final int img_icon = R.id.img_icon;
        public static final int message = R.id.message;
        public static final int minus = R.id.minus;
        public static final int mob_prefix = R.id.mob_prefix;
        public static final int plus = R.id.plus;
        public static final int sr = R.id.sr;
        public static final int txt_key = R.id.txt_key;
        public static final int txt_label = R.id.txt_label;
        public static final int txt_val = R.id.txt_val;
        public static final int view = R.id.view;
    }

    /**
     * One integer id read from R.integer; code that needs the number itself has to resolve it
     * through the context's resources first.
     */
    public static final class IntegerIds {
        public static final int fw_loading_box_anim_duration = R.integer.fw_loading_box_anim_duration;
    }

    /**
     * Layout ids read from R.layout; a BaseWidget2 subclass can return one of them from
     * getLayoutId, and initLayout then removes the widget's children and inflates that layout into
     * it.
     */
    public static final class Layout {
        public static final int date_picker = R.layout.date_picker;
        public static final int fw_fragment_base_list = R.layout.fw_fragment_base_list;
        public static final int fw_fragment_bottom_menu_item = R.layout.fw_fragment_bottom_menu_item;
        public static final int fw_kv_editor_default = R.layout.fw_kv_editor_default;
        public static final int fw_kv_editor_number_increment = R.layout.fw_kv_editor_number_increment;
        public static final int fw_kv_widget_editor_date = R.layout.fw_kv_widget_editor_date;
        public static final int fw_kv_widget_editor_formatted_date = R.layout.fw_kv_widget_editor_formatted_date;
        public static final int fw_mapdata_default_item = R.layout.fw_mapdata_default_item;
        public static final int fw_mapdata_forced_locale_item = R.layout.fw_mapdata_forced_locale_item;
        public static final int fw_popup_default = R.layout.fw_popup_default;
        public static final int fw_widget_filter_opt_tile_image = R.layout.fw_widget_filter_opt_tile_image;
        public static final int fw_widget_filter_opt_tile_text = R.layout.fw_widget_filter_opt_tile_text;
        public static final int fw_widget_mobile = R.layout.fw_widget_mobile;
        public static final int fw_widget_vertical_keyvalue = R.layout.fw_widget_vertical_keyvalue;
        public static final int fw_widget_wheel_progress = R.layout.fw_widget_wheel_progress;
        public static final int simple_date_picker = R.layout.simple_date_picker;
        public static final int view_keyvalue = R.layout.view_keyvalue;
        public static final int widget_bounce_square = R.layout.widget_bounce_square;
        public static final int widget_custom_pd = R.layout.widget_custom_pd;
    }

    /**
     * String ids read from R.string; each is an id, so it is turned into text by getString or
     * passed whole to a dialog helper.
     */
    public static final class StringIds {
        /**
         * FrameworkBaseActivity.showDialog uses this as the title of each yes/no dialog, whatever
         * its message.
         */
        public static final int app_name = R.string.app_name;
        public static final int fw_aed = R.string.fw_aed;
        /**
         * FrameworkBaseActivity.showProgress loads this text with getString for its loading
         * dialog, which is made at most once until it is hidden again.
         */
        public static final int fw_async_task_loading = R.string.fw_async_task_loading;
        public static final int fw_default_error_message = R.string.fw_default_error_message;
        public static final int fw_dialog_cancel = R.string.fw_dialog_cancel;
        public static final int fw_dialog_ok = R.string.fw_dialog_ok;
        public static final int fw_invalid_mobile = R.string.fw_invalid_mobile;
        /**
         * FrameworkBaseActivity.showNetworkError shows this message and then closes the screen if
         * the failure is not recoverable.
         */
        public static final int fw_no_network_available = R.string.fw_no_network_available;
        public static final int no_reader_found_for_file = R.string.no_reader_found_for_file;
    }

    /**
     * Attribute tables read from R.styleable: each int[] field is followed by int fields named
     * after it, then an underscore and one attribute name, so CircleLayout_innerRadius goes with
     * CircleLayout. The arrays are assigned by reference and not copied, and final fixes only the
     * reference, so writing an element here also changes the array under R.
     */
    public static final class Styleable {
        public static final int[] CircleLayout = R.styleable.CircleLayout;
        public static final int CircleLayout_angleOffset = R.styleable.CircleLayout_angleOffset;
        public static final int CircleLayout_angleRange = R.styleable.CircleLayout_angleRange;
        public static final int CircleLayout_innerRadius = R.styleable.CircleLayout_innerRadius;
        public static final int[] DatePickerView = R.styleable.DatePickerView;
        public static final int DatePickerView_dateDialogMaxToday = R.styleable.DatePickerView_dateDialogMaxToday;
        public static final int DatePickerView_dateDialogTheme = R.styleable.DatePickerView_dateDialogTheme;
        public static final int DatePickerView_dateLabel = R.styleable.DatePickerView_dateLabel;
        public static final int DatePickerView_dateValue = R.styleable.DatePickerView_dateValue;
        public static final int DatePickerView_hideLabel = R.styleable.DatePickerView_hideLabel;
        /**
         * A new attribute of this widget needs its own line here before code can name it through
         * this class; nine are listed.
         */
        public static final int[] KeyValueWidget = R.styleable.KeyValueWidget;
        public static final int KeyValueWidget_KeyStyle = R.styleable.KeyValueWidget_KeyStyle;
        public static final int KeyValueWidget_ValueEditor = R.styleable.KeyValueWidget_ValueEditor;
        public static final int KeyValueWidget_ValueRequired = R.styleable.KeyValueWidget_ValueRequired;
        public static final int KeyValueWidget_ValueStyle = R.styleable.KeyValueWidget_ValueStyle;
        public static final int KeyValueWidget_editMode = R.styleable.KeyValueWidget_editMode;
        public static final int KeyValueWidget_editPolicy = R.styleable.KeyValueWidget_editPolicy;
        public static final int KeyValueWidget_key = R.styleable.KeyValueWidget_key;
        public static final int KeyValueWidget_mandatoryViewPolicy = R.styleable.KeyValueWidget_mandatoryViewPolicy;
        public static final int KeyValueWidget_value = R.styleable.KeyValueWidget_value;
        /**
         * LimitedCharsetEditor2 and LimitedCharsetEditor further down are separate tables with
         * different attributes (validator here, mode there), so each widget's attributes must be
         * read against its own table.
         */
        public static final int[] LimitedCharsetEditor2 = R.styleable.LimitedCharsetEditor2;
        public static final int LimitedCharsetEditor2_validator = R.styleable.LimitedCharsetEditor2_validator;
        public static final int[] WheelProgress = R.styleable.WheelProgress;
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
        public static final int[] WrappedSpinner = R.styleable.WrappedSpinner;
        public static final int WrappedSpinner_spinner_impl = R.styleable.WrappedSpinner_spinner_impl;
        /**
         * From AbstractFilterOptionTile on, the tables start over in name order.
         */
        public static final int[] AbstractFilterOptionTile = R.styleable.AbstractFilterOptionTile;
        public static final int AbstractFilterOptionTile_label = R.styleable.AbstractFilterOptionTile_label;
        public static final int[] CurrencyEditor = R.styleable.CurrencyEditor;
        public static final int CurrencyEditor_hasDecimalPlaces = R.styleable.CurrencyEditor_hasDecimalPlaces;
        public static final int[] ImageFilterOptionTile = R.styleable.ImageFilterOptionTile;
        public static final int ImageFilterOptionTile_icon = R.styleable.ImageFilterOptionTile_icon;
        public static final int[] LabelFilterOptionTile = R.styleable.LabelFilterOptionTile;
        public static final int LabelFilterOptionTile_value = R.styleable.LabelFilterOptionTile_value;
        public static final int[] LimitedCharsetEditor = R.styleable.LimitedCharsetEditor;
        public static final int LimitedCharsetEditor_mode = R.styleable.LimitedCharsetEditor_mode;
        public static final int[] MapDataEditor = R.styleable.MapDataEditor;
        public static final int MapDataEditor_dropdown_layout = R.styleable.MapDataEditor_dropdown_layout;
        public static final int MapDataEditor_view_layout = R.styleable.MapDataEditor_view_layout;
        public static final int[] SelectLinearLayout = R.styleable.SelectLinearLayout;
        public static final int SelectLinearLayout_least_one = R.styleable.SelectLinearLayout_least_one;
        public static final int SelectLinearLayout_select_mode = R.styleable.SelectLinearLayout_select_mode;
    }
}
