/*
 * Shared string constants: broadcast action names that senders and receivers must match,
 * preference keys passed to CUtil.getPrefStr and getPrefBool, a file extension and sound names.
 */
package syrora.center16;

public class CConst {

    public static String extension = ".farsi";
    /**
     * The station-update receivers in both activities filter on this action.
     */
    public static String action_rsms = "rsms.change.light";
    public static String action_header = "update.header";
    public static String action_lv = "update.lv";
    public static String panel_name = "panel_name";
    public static String update_time = "update_time";
    public static String tongle_persian = "tongle_persian";
    public static String togle_marker = "toggle_marker";
    public static String toggle_lang = "toggle_lang";
    public static String lang_change = "lang.changed";
    public static String fullscreen = "fullscreen";

    public static String beep = "beep";
    public static String longbeep = "long beep";
    public static String siren = "siren";
}
