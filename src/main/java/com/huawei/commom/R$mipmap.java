/*
 * Holds a fixed table of int constants named after mipmap images, in the form Android uses for
 * generated resource IDs. Nothing here computes anything, and because every field is final, other
 * code can only read the values. The names are listed in alphabetical order and the values rise
 * with that order, but not always by one, so the values form an ascending sequence with holes. The
 * class has no state or behaviour beyond these constants.
 */
package com.huawei.commom;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * instantiated. Each field is static final and initialized with a literal, which makes it a
 * compile-time constant: the Java compiler copies the number into every class that uses it. A
 * changed value here therefore reaches callers only when they are recompiled. Such constants can
 * also serve as case labels in a switch.
 */
public final class R$mipmap {
    
    /**
     * Numbering starts here and climbs in step with the names. bg_checkbox is 2131623953 and
     * bg_checkbox_checked is 2131623954, one higher. That closeness is a fact of this table and
     * not a rule, so code that needs the checked image should name its constant rather than add
     * one to its partner.
     */
    public static final int bg_checkbox = 2131623953;
    public static final int bg_checkbox_checked = 2131623954;
    public static final int bg_round_corner = 2131623955;
    public static final int bg_switchbtn = 2131623956;
    public static final int bg_switchbtn_on = 2131623957;
    /**
     * The normal and pressed variants sit one apart, 2131623958 and 2131623959, only because the
     * names sort next to each other.
     */
    public static final int btn_01_normal_big = 2131623958;
    public static final int btn_01_pressed_big = 2131623959;
    public static final int check_state_close = 2131623960;
    public static final int check_state_open = 2131623961;
    
    public static final int checkbox_light = 2131623962;
    public static final int checkbox_off = 2131623963;
    public static final int cm530 = 2131623964;
    public static final int cooper_close_cover_red = 2131623965;
    public static final int cooper_close_cover_silver = 2131623966;
    public static final int cooper_red = 2131623967;
    public static final int cooper_silvery = 2131623968;
    /**
     * The sequence skips 2131623969 between cooper_silvery and devices_img_default. A loop that
     * stepped by one from the first value to the last would reach numbers that no field here
     * names.
     */
    public static final int devices_img_default = 2131623970;
    public static final int empty_content = 2131623971;
    public static final int eq_classical = 2131623972;
    public static final int eq_default = 2131623973;
    public static final int eq_devialet = 2131623974;
    public static final int eq_hifi = 2131623975;
    public static final int eq_high = 2131623976;
    public static final int eq_low = 2131623977;
    public static final int eq_sports = 2131623978;
    public static final int eq_voice = 2131623979;
    public static final int evian_step_one_connect = 2131623980;
    public static final int evian_step_two_connect = 2131623981;
    /**
     * Another hole appears here: 2131623982 is passed over between evian_step_two_connect and
     * find_icon_lock.
     */
    public static final int find_icon_lock = 2131623983;
    public static final int genesis_check_state_open = 2131623984;
    public static final int genesis_check_state_open_blue = 2131623985;
    public static final int genesis_check_state_open_red = 2131623986;
    public static final int genesis_checkbox_light = 2131623987;
    public static final int genesis_checkbox_light_blue = 2131623988;
    public static final int genesis_checkbox_light_red = 2131623989;
    public static final int genesis_radiobutton_blue = 2131623990;
    public static final int genesis_radiobutton_orange = 2131623991;
    public static final int genesis_radiobutton_red = 2131623992;

    /**
     * Two values, 2131623993 and 2131623994, are skipped between genesis_radiobutton_red at
     * 2131623992 and this field at 2131623995.
     */
    public static final int hero_gesture_guid_left = 2131623995;

    public static final int hero_gesture_guid_right = 2131623996;

    public static final int hero_red = 2131623997;
    public static final int hero_silver = 2131623998;
    public static final int hero_white = 2131623999;
    public static final int honey_default = 2131624000;
    public static final int honey_default_audio = 2131624001;
    public static final int honey_ota_device_icon_orange = 2131624002;
    public static final int honey_ota_device_icon_silver = 2131624003;
    public static final int honey_ota_device_icon_white = 2131624004;
    /**
     * Five values, 2131624005 through 2131624009, are unused between honey_ota_device_icon_white
     * and this field.
     */
    public static final int hwradiobutton_off = 2131624010;
    public static final int ic_arrow = 2131624011;
    public static final int ic_audio_logo = 2131624012;
    public static final int ic_battery_left = 2131624013;
    public static final int ic_battery_r = 2131624014;
    public static final int ic_blue_puffer = 2131624015;
    public static final int ic_charging_box = 2131624016;
    public static final int ic_default_evian = 2131624017;
    public static final int ic_default_fiji = 2131624018;
    public static final int ic_default_otter = 2131624019;
    public static final int ic_default_puffer = 2131624020;
    public static final int ic_eq = 2131624021;
    /**
     * Each _off variant directly follows its base name, for example 2131624022 then 2131624023,
     * again only because of alphabetical order.
     */
    public static final int ic_hd_audio = 2131624022;
    public static final int ic_hd_audio_off = 2131624023;
    public static final int ic_hdrecording = 2131624024;
    public static final int ic_hdrecording_off = 2131624025;
    public static final int ic_hearing_enhancement = 2131624026;
    public static final int ic_hearing_enhancement_off = 2131624027;
    public static final int ic_heartrate = 2131624028;
    public static final int ic_help = 2131624029;
    public static final int ic_new_paired_device = 2131624030;
    public static final int ic_noise_canceling = 2131624031;
    public static final int ic_noise_canceling_off_shark = 2131624032;
    public static final int ic_search = 2131624033;
    public static final int ic_settings = 2131624034;
    public static final int ic_shortcuts = 2131624035;
    public static final int ic_smart_greetings = 2131624036;
    public static final int ic_smart_greetings_off = 2131624037;
    public static final int ic_sound = 2131624038;
    public static final int ic_sound_off = 2131624039;
    public static final int ic_sq = 2131624040;
    public static final int ic_tanhao = 2131624041;
    public static final int ic_tip_fit_test = 2131624042;
    public static final int ic_update = 2131624043;
    public static final int ic_wear_detection = 2131624044;
    public static final int ic_wear_detection_off = 2131624045;

    /**
     * This is the widest gap in the table: eight values, 2131624046 through 2131624053, lie
     * between ic_wear_detection_off at 2131624045 and this field at 2131624054.
     */
    public static final int icon_hello_morning = 2131624054;
    public static final int icon_nemo = 2131624055;
    public static final int icon_nemo_box_blue = 2131624056;
    public static final int icon_nemo_box_gray = 2131624057;
    public static final int icon_nemo_box_white = 2131624058;
    public static final int icon_nile_black = 2131624059;
    public static final int icon_nile_green = 2131624060;
    public static final int icon_nile_white = 2131624061;
    public static final int icon_orange_box_black = 2131624062;
    public static final int icon_orange_box_blue = 2131624063;
    public static final int icon_orange_box_white = 2131624064;
    public static final int icon_otter_box_black = 2131624065;
    public static final int icon_otter_box_red = 2131624066;
    public static final int icon_otter_box_white = 2131624067;

    public static final int icon_personalized_listening = 2131624068;
    public static final int icon_pinch_chat = 2131624069;
    public static final int icon_quick_reminder = 2131624070;
    public static final int icon_rhein_black = 2131624071;
    public static final int icon_rhein_blue = 2131624072;
    public static final int icon_rhein_green = 2131624073;
    public static final int icon_rhein_yellow = 2131624074;
    public static final int icon_translation = 2131624075;
    public static final int id_icon_cooper_red = 2131624076;
    public static final int id_icon_hero_white = 2131624077;
    public static final int id_icon_m1_white = 2131624078;
    public static final int id_icon_nemo_black = 2131624079;
    public static final int id_icon_nemo_blue = 2131624080;
    public static final int id_icon_nemo_white = 2131624081;
    public static final int img_add = 2131624082;
    public static final int img_close = 2131624083;
    public static final int img_play = 2131624084;
    public static final int img_seach_edit = 2131624085;
    /**
     * 2131624086 is skipped between img_seach_edit at 2131624085 and this field at 2131624087.
     */
    public static final int item_pic_cm530 = 2131624087;
    public static final int item_pic_fiji = 2131624088;
    public static final int item_pic_hero_red = 2131624089;
    public static final int item_pic_hero_silver = 2131624090;
    public static final int item_pic_hero_white = 2131624091;
    public static final int item_pic_mermaid_black = 2131624092;
    public static final int item_pic_mermaid_panda = 2131624093;

    public static final int item_pic_mermaid_silver = 2131624094;
    public static final int item_pic_mermaid_white = 2131624095;
    public static final int item_pic_nile_black = 2131624096;
    public static final int item_pic_nile_green = 2131624097;
    public static final int item_pic_nile_white = 2131624098;
    public static final int item_pic_otter_white = 2131624099;
    public static final int item_pic_rhein_black = 2131624100;
    public static final int item_pic_rhein_blue = 2131624101;
    public static final int item_pic_rhein_green = 2131624102;
    public static final int item_pic_rhein_yellow = 2131624103;
    public static final int item_pic_roc_black = 2131624104;
    public static final int item_pic_roc_gloden = 2131624105;
    public static final int item_pic_secret = 2131624106;
    public static final int item_pic_shark_black = 2131624107;
    public static final int item_pic_walrus_white = 2131624108;
    
    /**
     * m1_black at 2131624109 follows item_pic_walrus_white at 2131624108 with no gap, so the blank
     * line above only groups names and marks no break in the numbering.
     */
    public static final int m1_black = 2131624109;
    public static final int m1_panda = 2131624110;
    public static final int m1_silver = 2131624111;
    public static final int m1_white = 2131624112;
    
    public static final int nemo_blue = 2131624113;
    public static final int nemo_gray = 2131624114;
    public static final int nemo_white = 2131624115;
    public static final int nemohealthy_golden = 2131624116;
    public static final int nile_black = 2131624117;
    public static final int nile_green = 2131624118;
    public static final int nile_pink = 2131624119;
    public static final int nile_white = 2131624120;
    
    /**
     * Five values, 2131624121 through 2131624125, are skipped after nile_white at 2131624120.
     */
    public static final int orange_black = 2131624126;
    public static final int orange_blue = 2131624127;

    public static final int orange_gesture_guid_left = 2131624128;

    public static final int orange_gesture_guid_right = 2131624129;

    public static final int orange_white = 2131624130;
    public static final int otter_black = 2131624131;
    public static final int otter_red = 2131624132;

    public static final int otter_silver = 2131624133;
    public static final int otter_white = 2131624134;
    public static final int roc_black = 2131624135;
    public static final int roc_golden = 2131624136;
    public static final int selector_off = 2131624137;
    public static final int selector_on = 2131624138;
    /**
     * 2131624139 is passed over between selector_on and this field.
     */
    public static final int shark_white = 2131624140;

    /**
     * Five values, 2131624141 through 2131624145, lie unused between shark_white at 2131624140 and
     * this field at 2131624146.
     */
    public static final int walrus_honor_white = 2131624146;
    public static final int walrus_white = 2131624147;

    /**
     * Empty and private, so no instance can be made from outside the class and the static
     * constants are its only use.
     */
    private R$mipmap() {
    }
}
