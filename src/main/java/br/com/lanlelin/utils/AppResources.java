/*
 * Copies ids from the app package's R into short nested groups, so the br.com.lanlelin widgets can
 * reach layouts, view ids and a colour without importing that package themselves.
 */
package br.com.lanlelin.utils;

import br.com.quamera.bibliasagrada.mulher.R;

/**
 * The app's resource ids that the lanlelin widgets inflate and look up.
 */
public class AppResources {
    /**
     * Layouts for a share-target row and for custom dialogs with a title and one, two or three
     * buttons, some with a checkbox or a medium banner.
     */
    public static class Layout {
        public static final int item_share_row = R.layout.item_share_row;
        public static final int custom_dialog_title = R.layout.custom_dialog_title;
        public static final int custom_dialog_one_button = R.layout.custom_dialog_one_button;
        public static final int custom_dialog_two_buttons = R.layout.custom_dialog_two_buttons;
        public static final int custom_dialog_three_buttons = R.layout.custom_dialog_three_buttons;
        public static final int custom_dialog_one_button_checkbox = R.layout.custom_dialog_one_button_checkbox;
        public static final int custom_dialog_two_buttons_checkbox = R.layout.custom_dialog_two_buttons_checkbox;
        public static final int custom_dialog_two_buttons_with_medium_banner = R.layout.custom_dialog_two_buttons_with_medium_banner;
    }

    /**
     * View ids inside those layouts: the share row's icon, app name and packageName, the dialog
     * buttons, the checkbox and the title.
     */
    public static class Id {
        public static final int share_icon = R.id.share_icon;
        public static final int share_app_name = R.id.share_app_name;
        public static final int packageName = R.id.packageName;
        public static final int btn_ok = R.id.btn_ok;
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int btn_neutral = R.id.btn_neutral;
        public static final int dont_show_again = R.id.dont_show_again;
        public static final int dialogTitle = R.id.dialogTitle;
    }

    /**
     * Colour of the divider under a dialog title.
     */
    public static class Color {
        public static final int dialog_title_divider = R.color.dialog_title_divider;
    }
}
