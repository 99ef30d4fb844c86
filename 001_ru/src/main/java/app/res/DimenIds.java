/*
 * Holds int identifiers for dimension resources as public static final fields, one per named
 * dimension, for code that looks dimensions up by id. It has no methods and no mutable state, and
 * being final it cannot be subclassed.
 */
package app.res;

/** Resource ids for dimen. */
public final class DimenIds {
    /**
     * Fields initialized in their declaration are compile-time constants, so their values are
     * copied into any class that reads them, and changing a value here requires recompiling those
     * classes.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f07005b;
    public static final int compat_button_inset_vertical_material = 0x7f07005c;
    public static final int compat_button_padding_horizontal_material = 0x7f07005d;
    public static final int compat_button_padding_vertical_material = 0x7f07005e;
    public static final int compat_control_corner_material = 0x7f07005f;
    public static final int compat_notification_large_icon_max_height = 0x7f070060;
    public static final int compat_notification_large_icon_max_width = 0x7f070061;
    /**
     * These three blank finals are not compile-time constants, so callers read them at run time
     * instead of inlining them, and they cannot serve as switch case labels or annotation values.
     */
    public static final int fastscroll_default_thickness;
    public static final int fastscroll_margin;
    public static final int fastscroll_minimum_range;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700af;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0700b0;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f0700b1;
    public static final int notification_action_icon_size = 0x7f070121;
    public static final int notification_action_text_size = 0x7f070122;
    public static final int notification_big_circle_margin = 0x7f070123;
    public static final int notification_content_margin_start = 0x7f070124;
    public static final int notification_large_icon_height = 0x7f070125;
    public static final int notification_large_icon_width = 0x7f070126;
    public static final int notification_main_column_padding_top = 0x7f070127;
    public static final int notification_media_narrow_margin = 0x7f070128;
    public static final int notification_right_icon_size = 0x7f070129;
    public static final int notification_right_side_padding_top = 0x7f07012a;
    public static final int notification_small_icon_background_padding = 0x7f07012b;
    public static final int notification_small_icon_size_as_large = 0x7f07012c;
    public static final int notification_subtext_size = 0x7f07012d;
    public static final int notification_top_pad = 0x7f07012e;
    public static final int notification_top_pad_large_text = 0x7f07012f;

    static {
        // Java requires each blank final to be assigned exactly once here during class
        // initialization. Reading one of these fields first triggers this block, so callers always
        // see the assigned id.
        fastscroll_default_thickness = 0x7f0700a1;
        fastscroll_margin = 0x7f0700a2;
        fastscroll_minimum_range = 0x7f0700a3;
    }
}
