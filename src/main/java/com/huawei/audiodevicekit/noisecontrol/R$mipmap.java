/*
 * Supplies a fixed table of named int constants for image assets: checkbox and switch backgrounds,
 * equalizer presets, feature icons with on and off variants, and per-model pictures in several
 * colours. The class has no methods and no mutable state; callers read the constants directly, so
 * no call order applies. Each value is a compile-time constant, which matters when one of them
 * changes. The constants are grouped by name prefix (bg_, eq_, ic_, icon_, item_pic_ and per-model
 * colour names), and the numbers follow the declaration order.
 */
package com.huawei.audiodevicekit.noisecontrol;

/**
 * Being final with only a private constructor, the class cannot be subclassed or instantiated from
 * outside and serves purely as a holder of static values. Every field is public static final int
 * with a literal initializer, so javac copies the number into any class that reads it rather than
 * loading it from here at run time. Changing a value therefore requires recompiling every class
 * that uses it, or those classes keep the old number. Values rise in declaration order but not one
 * by one: cooper_silvery is 2131623968 and the next field, devices_img_default, is 2131623970, so
 * never derive one constant by adding an offset to another.
 */
public final class R$mipmap {

    /**
     * Declaring this empty private constructor stops Java from adding a public default one, so no
     * code outside the class can create an instance, and nothing inside the class does.
     */
    private R$mipmap() {
    }

    /**
     * bg_checkbox
     */
    public static final int bg_checkbox = 2131623953;

    /**
     * bg_checkbox_checked
     */
    public static final int bg_checkbox_checked = 2131623954;

    /**
     * bg_round_corner
     */
    public static final int bg_round_corner = 2131623955;

    /**
     * bg_switchbtn
     */
    public static final int bg_switchbtn = 2131623956;

    /**
     * bg_switchbtn_on
     */
    public static final int bg_switchbtn_on = 2131623957;

    /**
     * btn_01_normal_big
     */
    public static final int btn_01_normal_big = 2131623958;

    /**
     * btn_01_pressed_big
     */
    public static final int btn_01_pressed_big = 2131623959;

    /**
     * check_state_close
     */
    public static final int check_state_close = 2131623960;

    /**
     * check_state_open
     */
    public static final int check_state_open = 2131623961;

    /**
     * checkbox_light
     */
    public static final int checkbox_light = 2131623962;

    /**
     * checkbox_off
     */
    public static final int checkbox_off = 2131623963;

    /**
     * cm530
     */
    public static final int cm530 = 2131623964;

    /**
     * cooper_close_cover_red
     */
    public static final int cooper_close_cover_red = 2131623965;

    /**
     * cooper_close_cover_silver
     */
    public static final int cooper_close_cover_silver = 2131623966;

    /**
     * cooper_red
     */
    public static final int cooper_red = 2131623967;

    /**
     * cooper_silvery
     */
    public static final int cooper_silvery = 2131623968;

    /**
     * devices_img_default
     */
    public static final int devices_img_default = 2131623970;

    /**
     * empty_content
     */
    public static final int empty_content = 2131623971;

    /**
     * eq_classical
     */
    public static final int eq_classical = 2131623972;

    /**
     * eq_default
     */
    public static final int eq_default = 2131623973;

    /**
     * eq_devialet
     */
    public static final int eq_devialet = 2131623974;

    /**
     * eq_hifi
     */
    public static final int eq_hifi = 2131623975;

    /**
     * eq_high
     */
    public static final int eq_high = 2131623976;

    /**
     * eq_low
     */
    public static final int eq_low = 2131623977;

    /**
     * eq_sports
     */
    public static final int eq_sports = 2131623978;

    /**
     * eq_voice
     */
    public static final int eq_voice = 2131623979;

    /**
     * evian_step_one_connect
     */
    public static final int evian_step_one_connect = 2131623980;

    /**
     * evian_step_two_connect
     */
    public static final int evian_step_two_connect = 2131623981;

    /**
     * find_icon_lock
     */
    public static final int find_icon_lock = 2131623983;

    /**
     * genesis_check_state_open
     */
    public static final int genesis_check_state_open = 2131623984;

    /**
     * genesis_check_state_open_blue
     */
    public static final int genesis_check_state_open_blue = 2131623985;

    /**
     * genesis_check_state_open_red
     */
    public static final int genesis_check_state_open_red = 2131623986;

    /**
     * genesis_checkbox_light
     */
    public static final int genesis_checkbox_light = 2131623987;

    /**
     * genesis_checkbox_light_blue
     */
    public static final int genesis_checkbox_light_blue = 2131623988;

    /**
     * genesis_checkbox_light_red
     */
    public static final int genesis_checkbox_light_red = 2131623989;

    /**
     * genesis_radiobutton_blue
     */
    public static final int genesis_radiobutton_blue = 2131623990;

    /**
     * genesis_radiobutton_orange
     */
    public static final int genesis_radiobutton_orange = 2131623991;

    /**
     * genesis_radiobutton_red
     */
    public static final int genesis_radiobutton_red = 2131623992;

    /**
     * hero_gesture_guid_left
     */
    public static final int hero_gesture_guid_left = 2131623995;

    /**
     * hero_gesture_guid_right
     */
    public static final int hero_gesture_guid_right = 2131623996;

    /**
     * hero_red
     */
    public static final int hero_red = 2131623997;

    /**
     * hero_silver
     */
    public static final int hero_silver = 2131623998;

    /**
     * hero_white
     */
    public static final int hero_white = 2131623999;

    /**
     * honey_default
     */
    public static final int honey_default = 2131624000;

    /**
     * honey_default_audio
     */
    public static final int honey_default_audio = 2131624001;

    /**
     * honey_ota_device_icon_orange
     */
    public static final int honey_ota_device_icon_orange = 2131624002;

    /**
     * honey_ota_device_icon_silver
     */
    public static final int honey_ota_device_icon_silver = 2131624003;

    /**
     * honey_ota_device_icon_white
     */
    public static final int honey_ota_device_icon_white = 2131624004;

    /**
     * hwradiobutton_off
     */
    public static final int hwradiobutton_off = 2131624010;

    /**
     * ic_arrow
     */
    public static final int ic_arrow = 2131624011;

    /**
     * ic_audio_logo
     */
    public static final int ic_audio_logo = 2131624012;

    /**
     * ic_battery_left
     */
    public static final int ic_battery_left = 2131624013;

    /**
     * ic_battery_r
     */
    public static final int ic_battery_r = 2131624014;

    /**
     * ic_blue_puffer
     */
    public static final int ic_blue_puffer = 2131624015;

    /**
     * ic_charging_box
     */
    public static final int ic_charging_box = 2131624016;

    /**
     * ic_default_evian
     */
    public static final int ic_default_evian = 2131624017;

    /**
     * ic_default_fiji
     */
    public static final int ic_default_fiji = 2131624018;

    /**
     * ic_default_otter
     */
    public static final int ic_default_otter = 2131624019;

    /**
     * ic_default_puffer
     */
    public static final int ic_default_puffer = 2131624020;

    /**
     * ic_eq
     */
    public static final int ic_eq = 2131624021;

    /**
     * ic_hd_audio
     */
    public static final int ic_hd_audio = 2131624022;

    /**
     * ic_hd_audio_off
     */
    public static final int ic_hd_audio_off = 2131624023;

    /**
     * ic_hdrecording
     */
    public static final int ic_hdrecording = 2131624024;

    /**
     * ic_hdrecording_off
     */
    public static final int ic_hdrecording_off = 2131624025;

    /**
     * ic_hearing_enhancement
     */
    public static final int ic_hearing_enhancement = 2131624026;

    /**
     * ic_hearing_enhancement_off
     */
    public static final int ic_hearing_enhancement_off = 2131624027;

    /**
     * ic_heartrate
     */
    public static final int ic_heartrate = 2131624028;

    /**
     * ic_help
     */
    public static final int ic_help = 2131624029;

    /**
     * ic_new_paired_device
     */
    public static final int ic_new_paired_device = 2131624030;

    /**
     * ic_noise_canceling
     */
    public static final int ic_noise_canceling = 2131624031;

    /**
     * ic_noise_canceling_off_shark
     */
    public static final int ic_noise_canceling_off_shark = 2131624032;

    /**
     * ic_search
     */
    public static final int ic_search = 2131624033;

    /**
     * ic_settings
     */
    public static final int ic_settings = 2131624034;

    /**
     * ic_shortcuts
     */
    public static final int ic_shortcuts = 2131624035;

    /**
     * ic_smart_greetings
     */
    public static final int ic_smart_greetings = 2131624036;

    /**
     * ic_smart_greetings_off
     */
    public static final int ic_smart_greetings_off = 2131624037;

    /**
     * ic_sound
     */
    public static final int ic_sound = 2131624038;

    /**
     * ic_sound_off
     */
    public static final int ic_sound_off = 2131624039;

    /**
     * ic_sq
     */
    public static final int ic_sq = 2131624040;

    /**
     * ic_tanhao
     */
    public static final int ic_tanhao = 2131624041;

    /**
     * ic_tip_fit_test
     */
    public static final int ic_tip_fit_test = 2131624042;

    /**
     * ic_update
     */
    public static final int ic_update = 2131624043;

    /**
     * ic_wear_detection
     */
    public static final int ic_wear_detection = 2131624044;

    /**
     * ic_wear_detection_off
     */
    public static final int ic_wear_detection_off = 2131624045;

    /**
     * icon_hello_morning
     */
    public static final int icon_hello_morning = 2131624054;

    /**
     * icon_nemo
     */
    public static final int icon_nemo = 2131624055;

    /**
     * icon_nemo_box_blue
     */
    public static final int icon_nemo_box_blue = 2131624056;

    /**
     * icon_nemo_box_gray
     */
    public static final int icon_nemo_box_gray = 2131624057;

    /**
     * icon_nemo_box_white
     */
    public static final int icon_nemo_box_white = 2131624058;

    /**
     * icon_nile_black
     */
    public static final int icon_nile_black = 2131624059;

    /**
     * icon_nile_green
     */
    public static final int icon_nile_green = 2131624060;

    /**
     * icon_nile_white
     */
    public static final int icon_nile_white = 2131624061;

    /**
     * icon_orange_box_black
     */
    public static final int icon_orange_box_black = 2131624062;

    /**
     * icon_orange_box_blue
     */
    public static final int icon_orange_box_blue = 2131624063;

    /**
     * icon_orange_box_white
     */
    public static final int icon_orange_box_white = 2131624064;

    /**
     * icon_otter_box_black
     */
    public static final int icon_otter_box_black = 2131624065;

    /**
     * icon_otter_box_red
     */
    public static final int icon_otter_box_red = 2131624066;

    /**
     * icon_otter_box_white
     */
    public static final int icon_otter_box_white = 2131624067;

    /**
     * icon_personalized_listening
     */
    public static final int icon_personalized_listening = 2131624068;

    /**
     * icon_pinch_chat
     */
    public static final int icon_pinch_chat = 2131624069;

    /**
     * icon_quick_reminder
     */
    public static final int icon_quick_reminder = 2131624070;

    /**
     * icon_rhein_black
     */
    public static final int icon_rhein_black = 2131624071;

    /**
     * icon_rhein_blue
     */
    public static final int icon_rhein_blue = 2131624072;

    /**
     * icon_rhein_green
     */
    public static final int icon_rhein_green = 2131624073;

    /**
     * icon_rhein_yellow
     */
    public static final int icon_rhein_yellow = 2131624074;

    /**
     * icon_translation
     */
    public static final int icon_translation = 2131624075;

    /**
     * id_icon_cooper_red
     */
    public static final int id_icon_cooper_red = 2131624076;

    /**
     * id_icon_hero_white
     */
    public static final int id_icon_hero_white = 2131624077;

    /**
     * id_icon_m1_white
     */
    public static final int id_icon_m1_white = 2131624078;

    /**
     * id_icon_nemo_black
     */
    public static final int id_icon_nemo_black = 2131624079;

    /**
     * id_icon_nemo_blue
     */
    public static final int id_icon_nemo_blue = 2131624080;

    /**
     * id_icon_nemo_white
     */
    public static final int id_icon_nemo_white = 2131624081;

    /**
     * img_add
     */
    public static final int img_add = 2131624082;

    /**
     * img_close
     */
    public static final int img_close = 2131624083;

    /**
     * img_play
     */
    public static final int img_play = 2131624084;

    /**
     * img_seach_edit
     */
    public static final int img_seach_edit = 2131624085;

    /**
     * item_pic_cm530
     */
    public static final int item_pic_cm530 = 2131624087;

    /**
     * item_pic_fiji
     */
    public static final int item_pic_fiji = 2131624088;

    /**
     * item_pic_hero_red
     */
    public static final int item_pic_hero_red = 2131624089;

    /**
     * item_pic_hero_silver
     */
    public static final int item_pic_hero_silver = 2131624090;

    /**
     * item_pic_hero_white
     */
    public static final int item_pic_hero_white = 2131624091;

    /**
     * item_pic_mermaid_black
     */
    public static final int item_pic_mermaid_black = 2131624092;

    /**
     * item_pic_mermaid_panda
     */
    public static final int item_pic_mermaid_panda = 2131624093;

    /**
     * item_pic_mermaid_silver
     */
    public static final int item_pic_mermaid_silver = 2131624094;

    /**
     * item_pic_mermaid_white
     */
    public static final int item_pic_mermaid_white = 2131624095;

    /**
     * item_pic_nile_black
     */
    public static final int item_pic_nile_black = 2131624096;

    /**
     * item_pic_nile_green
     */
    public static final int item_pic_nile_green = 2131624097;

    /**
     * item_pic_nile_white
     */
    public static final int item_pic_nile_white = 2131624098;

    /**
     * item_pic_otter_white
     */
    public static final int item_pic_otter_white = 2131624099;

    /**
     * item_pic_rhein_black
     */
    public static final int item_pic_rhein_black = 2131624100;

    /**
     * item_pic_rhein_blue
     */
    public static final int item_pic_rhein_blue = 2131624101;

    /**
     * item_pic_rhein_green
     */
    public static final int item_pic_rhein_green = 2131624102;

    /**
     * item_pic_rhein_yellow
     */
    public static final int item_pic_rhein_yellow = 2131624103;

    /**
     * item_pic_roc_black
     */
    public static final int item_pic_roc_black = 2131624104;

    /**
     * item_pic_roc_gloden
     */
    public static final int item_pic_roc_gloden = 2131624105;

    /**
     * item_pic_secret
     */
    public static final int item_pic_secret = 2131624106;

    /**
     * item_pic_shark_black
     */
    public static final int item_pic_shark_black = 2131624107;

    /**
     * item_pic_walrus_white
     */
    public static final int item_pic_walrus_white = 2131624108;

    /**
     * m1_black
     */
    public static final int m1_black = 2131624109;

    /**
     * m1_panda
     */
    public static final int m1_panda = 2131624110;

    /**
     * m1_silver
     */
    public static final int m1_silver = 2131624111;

    /**
     * m1_white
     */
    public static final int m1_white = 2131624112;

    /**
     * nemo_blue
     */
    public static final int nemo_blue = 2131624113;

    /**
     * nemo_gray
     */
    public static final int nemo_gray = 2131624114;

    /**
     * nemo_white
     */
    public static final int nemo_white = 2131624115;

    /**
     * nemohealthy_golden
     */
    public static final int nemohealthy_golden = 2131624116;

    /**
     * nile_black
     */
    public static final int nile_black = 2131624117;

    /**
     * nile_green
     */
    public static final int nile_green = 2131624118;

    /**
     * nile_pink
     */
    public static final int nile_pink = 2131624119;

    /**
     * nile_white
     */
    public static final int nile_white = 2131624120;

    /**
     * orange_black
     */
    public static final int orange_black = 2131624126;

    /**
     * orange_blue
     */
    public static final int orange_blue = 2131624127;

    /**
     * orange_gesture_guid_left
     */
    public static final int orange_gesture_guid_left = 2131624128;

    /**
     * orange_gesture_guid_right
     */
    public static final int orange_gesture_guid_right = 2131624129;

    /**
     * orange_white
     */
    public static final int orange_white = 2131624130;

    /**
     * otter_black
     */
    public static final int otter_black = 2131624131;

    /**
     * otter_red
     */
    public static final int otter_red = 2131624132;

    /**
     * otter_silver
     */
    public static final int otter_silver = 2131624133;

    /**
     * otter_white
     */
    public static final int otter_white = 2131624134;

    /**
     * roc_black
     */
    public static final int roc_black = 2131624135;

    /**
     * roc_golden
     */
    public static final int roc_golden = 2131624136;

    /**
     * selector_off
     */
    public static final int selector_off = 2131624137;

    /**
     * selector_on
     */
    public static final int selector_on = 2131624138;

    /**
     * shark_white
     */
    public static final int shark_white = 2131624140;

    /**
     * walrus_honor_white
     */
    public static final int walrus_honor_white = 2131624146;

    /**
     * walrus_white
     */
    public static final int walrus_white = 2131624147;

}
