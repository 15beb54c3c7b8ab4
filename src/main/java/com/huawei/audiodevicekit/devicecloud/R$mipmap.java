package com.huawei.audiodevicekit.devicecloud;

/**
 * The type R mipmap.
 */
public final class R$mipmap {
    /**
     * Private so the class cannot be instantiated. It holds only static int constants, and because
     * the class is final, no subclass can add a constructor of its own. Every field is a
     * compile-time constant, so Java copies its value into each class that reads it. Changing a
     * number here takes effect in those classes only after they are recompiled; until then they
     * keep the old number. Values rise in declaration order but have gaps, for example 2131623968
     * followed by 2131623970. Code must therefore never derive one constant from a neighbour by
     * adding one. Each number appears once in this class, and they must stay distinct. Two names
     * sharing a value could not be told apart by value, and using both as labels in one switch
     * would not compile.
     */
    private R$mipmap() {
    }

    /**
     * The constant bg_checkbox.
     */
    public static final int bg_checkbox = 2131623953;
    /**
     * The constant bg_checkbox_checked.
     */
    public static final int bg_checkbox_checked = 2131623954;
    /**
     * The constant bg_round_corner.
     */
    public static final int bg_round_corner = 2131623955;
    /**
     * The constant bg_switchbtn.
     */
    public static final int bg_switchbtn = 2131623956;
    /**
     * The constant bg_switchbtn_on.
     */
    public static final int bg_switchbtn_on = 2131623957;
    /**
     * The constant btn_01_normal_big.
     */
    public static final int btn_01_normal_big = 2131623958;
    /**
     * The constant btn_01_pressed_big.
     */
    public static final int btn_01_pressed_big = 2131623959;
    /**
     * The constant check_state_close.
     */
    public static final int check_state_close = 2131623960;
    /**
     * The constant check_state_open.
     */
    public static final int check_state_open = 2131623961;
    /**
     * The constant checkbox_light.
     */
    public static final int checkbox_light = 2131623962;
    /**
     * The constant checkbox_off.
     */
    public static final int checkbox_off = 2131623963;
    /**
     * The constant cm530.
     */
    public static final int cm530 = 2131623964;
    /**
     * The constant cooper_close_cover_red.
     */
    public static final int cooper_close_cover_red = 2131623965;
    /**
     * The constant cooper_close_cover_silver.
     */
    public static final int cooper_close_cover_silver = 2131623966;
    /**
     * The constant cooper_red.
     */
    public static final int cooper_red = 2131623967;
    /**
     * The constant cooper_silvery.
     */
    public static final int cooper_silvery = 2131623968;
    /**
     * The constant devices_img_default.
     */
    public static final int devices_img_default = 2131623970;
    /**
     * The constant empty_content.
     */
    public static final int empty_content = 2131623971;
    /**
     * The constant eq_classical.
     */
    public static final int eq_classical = 2131623972;
    /**
     * The constant eq_default.
     */
    public static final int eq_default = 2131623973;
    /**
     * The constant eq_devialet.
     */
    public static final int eq_devialet = 2131623974;
    /**
     * The constant eq_hifi.
     */
    public static final int eq_hifi = 2131623975;
    /**
     * The constant eq_high.
     */
    public static final int eq_high = 2131623976;
    /**
     * The constant eq_low.
     */
    public static final int eq_low = 2131623977;
    /**
     * The constant eq_sports.
     */
    public static final int eq_sports = 2131623978;
    /**
     * The constant eq_voice.
     */
    public static final int eq_voice = 2131623979;
    /**
     * The constant evian_step_one_connect.
     */
    public static final int evian_step_one_connect = 2131623980;
    /**
     * The constant evian_step_two_connect.
     */
    public static final int evian_step_two_connect = 2131623981;
    /**
     * The constant find_icon_lock.
     */
    public static final int find_icon_lock = 2131623983;
    /**
     * The constant genesis_check_state_open.
     */
    public static final int genesis_check_state_open = 2131623984;
    /**
     * The constant genesis_check_state_open_blue.
     */
    public static final int genesis_check_state_open_blue = 2131623985;
    /**
     * The constant genesis_check_state_open_red.
     */
    public static final int genesis_check_state_open_red = 2131623986;
    /**
     * The constant genesis_checkbox_light.
     */
    public static final int genesis_checkbox_light = 2131623987;
    /**
     * The constant genesis_checkbox_light_blue.
     */
    public static final int genesis_checkbox_light_blue = 2131623988;
    /**
     * The constant genesis_checkbox_light_red.
     */
    public static final int genesis_checkbox_light_red = 2131623989;
    /**
     * The constant genesis_radiobutton_blue.
     */
    public static final int genesis_radiobutton_blue = 2131623990;
    /**
     * The constant genesis_radiobutton_orange.
     */
    public static final int genesis_radiobutton_orange = 2131623991;
    /**
     * The constant genesis_radiobutton_red.
     */
    public static final int genesis_radiobutton_red = 2131623992;
    /**
     * The constant hero_gesture_guid_left.
     */
    public static final int hero_gesture_guid_left = 2131623995;
    /**
     * The constant hero_gesture_guid_right.
     */
    public static final int hero_gesture_guid_right = 2131623996;
    /**
     * The constant hero_red.
     */
    public static final int hero_red = 2131623997;
    /**
     * The constant hero_silver.
     */
    public static final int hero_silver = 2131623998;
    /**
     * The constant hero_white.
     */
    public static final int hero_white = 2131623999;
    /**
     * The constant honey_default.
     */
    public static final int honey_default = 2131624000;
    /**
     * The constant honey_default_audio.
     */
    public static final int honey_default_audio = 2131624001;
    /**
     * The constant honey_ota_device_icon_orange.
     */
    public static final int honey_ota_device_icon_orange = 2131624002;
    /**
     * The constant honey_ota_device_icon_silver.
     */
    public static final int honey_ota_device_icon_silver = 2131624003;
    /**
     * The constant honey_ota_device_icon_white.
     */
    public static final int honey_ota_device_icon_white = 2131624004;
    /**
     * The constant hwradiobutton_off.
     */
    public static final int hwradiobutton_off = 2131624010;
    /**
     * The constant ic_arrow.
     */
    public static final int ic_arrow = 2131624011;
    /**
     * The constant ic_audio_logo.
     */
    public static final int ic_audio_logo = 2131624012;
    /**
     * The constant ic_battery_left.
     */
    public static final int ic_battery_left = 2131624013;
    /**
     * The constant ic_battery_r.
     */
    public static final int ic_battery_r = 2131624014;
    /**
     * The constant ic_blue_puffer.
     */
    public static final int ic_blue_puffer = 2131624015;
    /**
     * The constant ic_charging_box.
     */
    public static final int ic_charging_box = 2131624016;
    /**
     * The constant ic_default_evian.
     */
    public static final int ic_default_evian = 2131624017;
    /**
     * The constant ic_default_fiji.
     */
    public static final int ic_default_fiji = 2131624018;
    /**
     * The constant ic_default_otter.
     */
    public static final int ic_default_otter = 2131624019;
    /**
     * The constant ic_default_puffer.
     */
    public static final int ic_default_puffer = 2131624020;
    /**
     * The constant ic_eq.
     */
    public static final int ic_eq = 2131624021;
    /**
     * The constant ic_hd_audio.
     */
    public static final int ic_hd_audio = 2131624022;
    /**
     * The constant ic_hd_audio_off.
     */
    public static final int ic_hd_audio_off = 2131624023;
    /**
     * The constant ic_hdrecording.
     */
    public static final int ic_hdrecording = 2131624024;
    /**
     * The constant ic_hdrecording_off.
     */
    public static final int ic_hdrecording_off = 2131624025;
    /**
     * The constant ic_hearing_enhancement.
     */
    public static final int ic_hearing_enhancement = 2131624026;
    /**
     * The constant ic_hearing_enhancement_off.
     */
    public static final int ic_hearing_enhancement_off = 2131624027;
    /**
     * The constant ic_heartrate.
     */
    public static final int ic_heartrate = 2131624028;
    /**
     * The constant ic_help.
     */
    public static final int ic_help = 2131624029;
    /**
     * The constant ic_new_paired_device.
     */
    public static final int ic_new_paired_device = 2131624030;
    /**
     * The constant ic_noise_canceling.
     */
    public static final int ic_noise_canceling = 2131624031;
    /**
     * The constant ic_noise_canceling_off_shark.
     */
    public static final int ic_noise_canceling_off_shark = 2131624032;
    /**
     * The constant ic_search.
     */
    public static final int ic_search = 2131624033;
    /**
     * The constant ic_settings.
     */
    public static final int ic_settings = 2131624034;
    /**
     * The constant ic_shortcuts.
     */
    public static final int ic_shortcuts = 2131624035;
    /**
     * The constant ic_smart_greetings.
     */
    public static final int ic_smart_greetings = 2131624036;
    /**
     * The constant ic_smart_greetings_off.
     */
    public static final int ic_smart_greetings_off = 2131624037;
    /**
     * The constant ic_sound.
     */
    public static final int ic_sound = 2131624038;
    /**
     * The constant ic_sound_off.
     */
    public static final int ic_sound_off = 2131624039;
    /**
     * The constant ic_sq.
     */
    public static final int ic_sq = 2131624040;
    /**
     * The constant ic_tanhao.
     */
    public static final int ic_tanhao = 2131624041;
    /**
     * The constant ic_tip_fit_test.
     */
    public static final int ic_tip_fit_test = 2131624042;
    /**
     * The constant ic_update.
     */
    public static final int ic_update = 2131624043;
    /**
     * The constant ic_wear_detection.
     */
    public static final int ic_wear_detection = 2131624044;
    /**
     * The constant ic_wear_detection_off.
     */
    public static final int ic_wear_detection_off = 2131624045;


    /**
     * The constant icon_hello_morning.
     */
    public static final int icon_hello_morning = 2131624054;
    /**
     * The constant icon_nemo.
     */
    public static final int icon_nemo = 2131624055;
    /**
     * The constant icon_nemo_box_blue.
     */
    public static final int icon_nemo_box_blue = 2131624056;
    /**
     * The constant icon_nemo_box_gray.
     */
    public static final int icon_nemo_box_gray = 2131624057;
    /**
     * The constant icon_nemo_box_white.
     */
    public static final int icon_nemo_box_white = 2131624058;
    /**
     * The constant icon_nile_black.
     */
    public static final int icon_nile_black = 2131624059;
    /**
     * The constant icon_nile_green.
     */
    public static final int icon_nile_green = 2131624060;
    /**
     * The constant icon_nile_white.
     */
    public static final int icon_nile_white = 2131624061;
    /**
     * The constant icon_orange_box_black.
     */
    public static final int icon_orange_box_black = 2131624062;
    /**
     * The constant icon_orange_box_blue.
     */
    public static final int icon_orange_box_blue = 2131624063;
    /**
     * The constant icon_orange_box_white.
     */
    public static final int icon_orange_box_white = 2131624064;
    /**
     * The constant icon_otter_box_black.
     */
    public static final int icon_otter_box_black = 2131624065;
    /**
     * The constant icon_otter_box_red.
     */
    public static final int icon_otter_box_red = 2131624066;
    /**
     * The constant icon_otter_box_white.
     */
    public static final int icon_otter_box_white = 2131624067;
    /**
     * The constant icon_personalized_listening.
     */
    public static final int icon_personalized_listening = 2131624068;
    /**
     * The constant icon_pinch_chat.
     */
    public static final int icon_pinch_chat = 2131624069;
    /**
     * The constant icon_quick_reminder.
     */
    public static final int icon_quick_reminder = 2131624070;
    /**
     * The constant icon_rhein_black.
     */
    public static final int icon_rhein_black = 2131624071;
    /**
     * The constant icon_rhein_blue.
     */
    public static final int icon_rhein_blue = 2131624072;
    /**
     * The constant icon_rhein_green.
     */
    public static final int icon_rhein_green = 2131624073;
    /**
     * The constant icon_rhein_yellow.
     */
    public static final int icon_rhein_yellow = 2131624074;
    /**
     * The constant icon_translation.
     */
    public static final int icon_translation = 2131624075;
    /**
     * The constant id_icon_cooper_red.
     */
    public static final int id_icon_cooper_red = 2131624076;
    /**
     * The constant id_icon_hero_white.
     */
    public static final int id_icon_hero_white = 2131624077;
    /**
     * The constant id_icon_m1_white.
     */
    public static final int id_icon_m1_white = 2131624078;
    /**
     * The constant id_icon_nemo_black.
     */
    public static final int id_icon_nemo_black = 2131624079;
    /**
     * The constant id_icon_nemo_blue.
     */
    public static final int id_icon_nemo_blue = 2131624080;
    /**
     * The constant id_icon_nemo_white.
     */
    public static final int id_icon_nemo_white = 2131624081;
    /**
     * The constant img_add.
     */
    public static final int img_add = 2131624082;
    /**
     * The constant img_close.
     */
    public static final int img_close = 2131624083;
    /**
     * The constant img_play.
     */
    public static final int img_play = 2131624084;
    /**
     * The constant img_seach_edit.
     */
    public static final int img_seach_edit = 2131624085;
    /**
     * The constant item_pic_cm530.
     */
    public static final int item_pic_cm530 = 2131624087;
    /**
     * The constant item_pic_fiji.
     */
    public static final int item_pic_fiji = 2131624088;
    /**
     * The constant item_pic_hero_red.
     */
    public static final int item_pic_hero_red = 2131624089;
    /**
     * The constant item_pic_hero_silver.
     */
    public static final int item_pic_hero_silver = 2131624090;
    /**
     * The constant item_pic_hero_white.
     */
    public static final int item_pic_hero_white = 2131624091;
    /**
     * The constant item_pic_mermaid_black.
     */
    public static final int item_pic_mermaid_black = 2131624092;
    /**
     * The constant item_pic_mermaid_panda.
     */
    public static final int item_pic_mermaid_panda = 2131624093;
    /**
     * The constant item_pic_mermaid_silver.
     */
    public static final int item_pic_mermaid_silver = 2131624094;
    /**
     * The constant item_pic_mermaid_white.
     */
    public static final int item_pic_mermaid_white = 2131624095;
    /**
     * The constant item_pic_nile_black.
     */
    public static final int item_pic_nile_black = 2131624096;
    /**
     * The constant item_pic_nile_green.
     */
    public static final int item_pic_nile_green = 2131624097;
    /**
     * The constant item_pic_nile_white.
     */
    public static final int item_pic_nile_white = 2131624098;
    /**
     * The constant item_pic_otter_white.
     */
    public static final int item_pic_otter_white = 2131624099;
    /**
     * The constant item_pic_rhein_black.
     */
    public static final int item_pic_rhein_black = 2131624100;
    /**
     * The constant item_pic_rhein_blue.
     */
    public static final int item_pic_rhein_blue = 2131624101;
    /**
     * The constant item_pic_rhein_green.
     */
    public static final int item_pic_rhein_green = 2131624102;
    /**
     * The constant item_pic_rhein_yellow.
     */
    public static final int item_pic_rhein_yellow = 2131624103;
    /**
     * The constant item_pic_roc_black.
     */
    public static final int item_pic_roc_black = 2131624104;
    /**
     * The constant item_pic_roc_gloden.
     */
    public static final int item_pic_roc_gloden = 2131624105;
    /**
     * The constant item_pic_secret.
     */
    public static final int item_pic_secret = 2131624106;
    /**
     * The constant item_pic_shark_black.
     */
    public static final int item_pic_shark_black = 2131624107;
    /**
     * The constant item_pic_walrus_white.
     */
    public static final int item_pic_walrus_white = 2131624108;
    /**
     * The constant m1_black.
     */
    public static final int m1_black = 2131624109;
    /**
     * The constant m1_panda.
     */
    public static final int m1_panda = 2131624110;
    /**
     * The constant m1_silver.
     */
    public static final int m1_silver = 2131624111;
    /**
     * The constant m1_white.
     */
    public static final int m1_white = 2131624112;
    /**
     * The constant nemo_blue.
     */
    public static final int nemo_blue = 2131624113;
    /**
     * The constant nemo_gray.
     */
    public static final int nemo_gray = 2131624114;
    /**
     * The constant nemo_white.
     */
    public static final int nemo_white = 2131624115;
    /**
     * The constant nemohealthy_golden.
     */
    public static final int nemohealthy_golden = 2131624116;
    /**
     * The constant nile_black.
     */
    public static final int nile_black = 2131624117;


    /**
     * The constant nile_green.
     */
    public static final int nile_green = 2131624118;
    /**
     * The constant nile_pink.
     */
    public static final int nile_pink = 2131624119;
    /**
     * The constant nile_white.
     */
    public static final int nile_white = 2131624120;

    /**
     * The constant orange_black.
     */
    public static final int orange_black = 2131624126;
    /**
     * The constant orange_blue.
     */
    public static final int orange_blue = 2131624127;
    /**
     * The constant orange_gesture_guid_left.
     */
    public static final int orange_gesture_guid_left = 2131624128;
    /**
     * The constant orange_gesture_guid_right.
     */
    public static final int orange_gesture_guid_right = 2131624129;
    /**
     * The constant orange_white.
     */
    public static final int orange_white = 2131624130;
    /**
     * The constant otter_black.
     */
    public static final int otter_black = 2131624131;
    /**
     * The constant otter_red.
     */
    public static final int otter_red = 2131624132;
    /**
     * The constant otter_silver.
     */
    public static final int otter_silver = 2131624133;
    /**
     * The constant otter_white.
     */
    public static final int otter_white = 2131624134;
    /**
     * The constant roc_black.
     */
    public static final int roc_black = 2131624135;

    /**
     * The constant roc_golden.
     */
    public static final int roc_golden = 2131624136;
    /**
     * The constant selector_off.
     */
    public static final int selector_off = 2131624137;
    /**
     * The constant selector_on.
     */
    public static final int selector_on = 2131624138;
    /**
     * The constant shark_white.
     */
    public static final int shark_white = 2131624140;

    /**
     * The constant walrus_honor_white.
     */
    public static final int walrus_honor_white = 2131624146;
    /**
     * The constant walrus_white.
     */
    public static final int walrus_white = 2131624147;
}
