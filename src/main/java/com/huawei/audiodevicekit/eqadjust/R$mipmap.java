/*
 * Holds int identifiers for the app's mipmap images, one public static final field per image, for
 * passing to Android calls that take a resource ID, such as a drawable lookup or an ImageView
 * source. The class keeps no state beyond these constants, so callers only read its fields
 * statically. Every value starts with 0x7f0e, and the values rise in step with the alphabetical
 * order of the field names.
 */
package com.huawei.audiodevicekit.eqadjust;

/**
 * Declared final and given a private constructor, so the class acts only as a namespace: nothing
 * can extend it or create an instance, and no field changes after the class loads.
 */
public final class R$mipmap {
    /**
     * Each field here is a compile-time constant, so Java copies its literal value into every
     * class that reads it. Changing a value in this file has no effect on callers that are already
     * compiled until they are rebuilt against it.
     */
    public static final int bg_checkbox = 0x7f0e0011;

    public static final int bg_checkbox_checked = 0x7f0e0012;

    public static final int bg_round_corner = 0x7f0e0013;

    public static final int bg_switchbtn = 0x7f0e0014;

    public static final int bg_switchbtn_on = 0x7f0e0015;

    public static final int btn_01_normal_big = 0x7f0e0016;

    public static final int btn_01_pressed_big = 0x7f0e0017;

    /**
     * The close and open variants are two unrelated IDs, 0x7f0e0018 and 0x7f0e0019. Nothing here
     * links one state to the other, so the caller has to pick the field that matches the state it
     * wants to show.
     */
    public static final int check_state_close = 0x7f0e0018;

    public static final int check_state_open = 0x7f0e0019;

    public static final int checkbox_light = 0x7f0e001a;

    public static final int checkbox_off = 0x7f0e001b;

    public static final int cm530 = 0x7f0e001c;

    public static final int cooper_close_cover_red = 0x7f0e001d;

    public static final int cooper_close_cover_silver = 0x7f0e001e;

    public static final int cooper_red = 0x7f0e001f;

    public static final int cooper_silvery = 0x7f0e0020;

    /**
     * This value is 0x7f0e0022, while the field before it holds 0x7f0e0020. The values are
     * therefore not contiguous, and one ID must never be computed by adding an offset to another;
     * always read the named field.
     */
    public static final int devices_img_default = 0x7f0e0022;

    public static final int empty_content = 0x7f0e0023;

    /**
     * The eq_ fields hold eight distinct IDs, running from 0x7f0e0024 to 0x7f0e002b in name order.
     * Code that chooses among them must map each choice to a field explicitly rather than by
     * arithmetic on the values.
     */
    public static final int eq_classical = 0x7f0e0024;

    public static final int eq_default = 0x7f0e0025;

    public static final int eq_devialet = 0x7f0e0026;

    public static final int eq_hifi = 0x7f0e0027;

    public static final int eq_high = 0x7f0e0028;

    public static final int eq_low = 0x7f0e0029;

    public static final int eq_sports = 0x7f0e002a;

    public static final int eq_voice = 0x7f0e002b;

    public static final int evian_step_one_connect = 0x7f0e002c;

    public static final int evian_step_two_connect = 0x7f0e002d;

    public static final int find_icon_lock = 0x7f0e002f;

    public static final int genesis_check_state_open = 0x7f0e0030;

    public static final int genesis_check_state_open_blue = 0x7f0e0031;

    public static final int genesis_check_state_open_red = 0x7f0e0032;

    public static final int genesis_checkbox_light = 0x7f0e0033;

    public static final int genesis_checkbox_light_blue = 0x7f0e0034;

    public static final int genesis_checkbox_light_red = 0x7f0e0035;

    public static final int genesis_radiobutton_blue = 0x7f0e0036;

    public static final int genesis_radiobutton_orange = 0x7f0e0037;

    public static final int genesis_radiobutton_red = 0x7f0e0038;

    public static final int hero_gesture_guid_left = 0x7f0e003b;

    public static final int hero_gesture_guid_right = 0x7f0e003c;

    public static final int hero_red = 0x7f0e003d;

    public static final int hero_silver = 0x7f0e003e;

    public static final int hero_white = 0x7f0e003f;

    public static final int honey_default = 0x7f0e0040;

    public static final int honey_default_audio = 0x7f0e0041;

    public static final int honey_ota_device_icon_orange = 0x7f0e0042;

    public static final int honey_ota_device_icon_silver = 0x7f0e0043;

    public static final int honey_ota_device_icon_white = 0x7f0e0044;

    public static final int hwradiobutton_off = 0x7f0e004a;

    public static final int ic_arrow = 0x7f0e004b;

    public static final int ic_audio_logo = 0x7f0e004c;

    public static final int ic_battery_left = 0x7f0e004d;

    public static final int ic_battery_r = 0x7f0e004e;

    public static final int ic_blue_puffer = 0x7f0e004f;

    public static final int ic_charging_box = 0x7f0e0050;

    public static final int ic_default_evian = 0x7f0e0051;

    public static final int ic_default_fiji = 0x7f0e0052;

    public static final int ic_default_otter = 0x7f0e0053;

    public static final int ic_default_puffer = 0x7f0e0054;

    public static final int ic_eq = 0x7f0e0055;

    public static final int ic_hd_audio = 0x7f0e0056;

    /**
     * The off variant sorts directly after ic_hd_audio, so it holds the next value: 0x7f0e0056
     * becomes 0x7f0e0057. The same adjacency holds for the other _off pairs in this block, but
     * only because of name order, not because of any rule callers may rely on.
     */
    public static final int ic_hd_audio_off = 0x7f0e0057;

    public static final int ic_hdrecording = 0x7f0e0058;

    public static final int ic_hdrecording_off = 0x7f0e0059;

    public static final int ic_hearing_enhancement = 0x7f0e005a;

    public static final int ic_hearing_enhancement_off = 0x7f0e005b;

    public static final int ic_heartrate = 0x7f0e005c;

    public static final int ic_help = 0x7f0e005d;

    public static final int ic_new_paired_device = 0x7f0e005e;

    public static final int ic_noise_canceling = 0x7f0e005f;

    public static final int ic_noise_canceling_off_shark = 0x7f0e0060;

    public static final int ic_search = 0x7f0e0061;

    public static final int ic_settings = 0x7f0e0062;

    public static final int ic_shortcuts = 0x7f0e0063;

    public static final int ic_smart_greetings = 0x7f0e0064;

    public static final int ic_smart_greetings_off = 0x7f0e0065;

    public static final int ic_sound = 0x7f0e0066;

    public static final int ic_sound_off = 0x7f0e0067;

    public static final int ic_sq = 0x7f0e0068;

    public static final int ic_tanhao = 0x7f0e0069;

    public static final int ic_tip_fit_test = 0x7f0e006a;

    public static final int ic_update = 0x7f0e006b;

    public static final int ic_wear_detection = 0x7f0e006c;

    public static final int ic_wear_detection_off = 0x7f0e006d;

    /**
     * In character order, ic_ comes before icon_, since '_' precedes 'o', so these fields follow
     * the whole ic_ block. The step from 0x7f0e006d up to 0x7f0e0076 is another case where the
     * values skip numbers.
     */
    public static final int icon_hello_morning = 0x7f0e0076;

    public static final int icon_nemo = 0x7f0e0077;

    public static final int icon_nemo_box_blue = 0x7f0e0078;

    public static final int icon_nemo_box_gray = 0x7f0e0079;

    public static final int icon_nemo_box_white = 0x7f0e007a;

    public static final int icon_nile_black = 0x7f0e007b;

    public static final int icon_nile_green = 0x7f0e007c;

    public static final int icon_nile_white = 0x7f0e007d;

    public static final int icon_orange_box_black = 0x7f0e007e;

    public static final int icon_orange_box_blue = 0x7f0e007f;

    public static final int icon_orange_box_white = 0x7f0e0080;

    public static final int icon_otter_box_black = 0x7f0e0081;

    public static final int icon_otter_box_red = 0x7f0e0082;

    public static final int icon_otter_box_white = 0x7f0e0083;

    public static final int icon_personalized_listening = 0x7f0e0084;

    public static final int icon_pinch_chat = 0x7f0e0085;

    public static final int icon_quick_reminder = 0x7f0e0086;

    public static final int icon_rhein_black = 0x7f0e0087;

    public static final int icon_rhein_blue = 0x7f0e0088;

    public static final int icon_rhein_green = 0x7f0e0089;

    public static final int icon_rhein_yellow = 0x7f0e008a;

    public static final int icon_translation = 0x7f0e008b;

    public static final int id_icon_cooper_red = 0x7f0e008c;

    public static final int id_icon_hero_white = 0x7f0e008d;

    public static final int id_icon_m1_white = 0x7f0e008e;

    public static final int id_icon_nemo_black = 0x7f0e008f;

    public static final int id_icon_nemo_blue = 0x7f0e0090;

    public static final int id_icon_nemo_white = 0x7f0e0091;

    public static final int img_add = 0x7f0e0092;

    public static final int img_close = 0x7f0e0093;

    public static final int img_play = 0x7f0e0094;

    public static final int img_seach_edit = 0x7f0e0095;

    public static final int item_pic_cm530 = 0x7f0e0097;

    public static final int item_pic_fiji = 0x7f0e0098;

    public static final int item_pic_hero_red = 0x7f0e0099;

    public static final int item_pic_hero_silver = 0x7f0e009a;

    public static final int item_pic_hero_white = 0x7f0e009b;

    public static final int item_pic_mermaid_black = 0x7f0e009c;

    public static final int item_pic_mermaid_panda = 0x7f0e009d;

    public static final int item_pic_mermaid_silver = 0x7f0e009e;

    public static final int item_pic_mermaid_white = 0x7f0e009f;

    public static final int item_pic_nile_black = 0x7f0e00a0;

    public static final int item_pic_nile_green = 0x7f0e00a1;

    public static final int item_pic_nile_white = 0x7f0e00a2;

    public static final int item_pic_otter_white = 0x7f0e00a3;

    public static final int item_pic_rhein_black = 0x7f0e00a4;

    public static final int item_pic_rhein_blue = 0x7f0e00a5;

    public static final int item_pic_rhein_green = 0x7f0e00a6;

    public static final int item_pic_rhein_yellow = 0x7f0e00a7;

    public static final int item_pic_roc_black = 0x7f0e00a8;

    public static final int item_pic_roc_gloden = 0x7f0e00a9;

    public static final int item_pic_secret = 0x7f0e00aa;

    public static final int item_pic_shark_black = 0x7f0e00ab;

    public static final int item_pic_walrus_white = 0x7f0e00ac;

    /**
     * Colour variants of one model, such as the four m1_ fields from 0x7f0e00ad to 0x7f0e00b0, are
     * separate constants. Selecting a colour means naming the matching field; no value here
     * encodes the colour.
     */
    public static final int m1_black = 0x7f0e00ad;

    public static final int m1_panda = 0x7f0e00ae;

    public static final int m1_silver = 0x7f0e00af;

    public static final int m1_white = 0x7f0e00b0;

    public static final int nemo_blue = 0x7f0e00b1;

    public static final int nemo_gray = 0x7f0e00b2;

    public static final int nemo_white = 0x7f0e00b3;

    public static final int nemohealthy_golden = 0x7f0e00b4;

    public static final int nile_black = 0x7f0e00b5;

    public static final int nile_green = 0x7f0e00b6;

    public static final int nile_pink = 0x7f0e00b7;

    public static final int nile_white = 0x7f0e00b8;

    public static final int orange_black = 0x7f0e00be;

    public static final int orange_blue = 0x7f0e00bf;

    public static final int orange_gesture_guid_left = 0x7f0e00c0;

    public static final int orange_gesture_guid_right = 0x7f0e00c1;

    public static final int orange_white = 0x7f0e00c2;

    public static final int otter_black = 0x7f0e00c3;

    public static final int otter_red = 0x7f0e00c4;

    public static final int otter_silver = 0x7f0e00c5;

    public static final int otter_white = 0x7f0e00c6;

    public static final int roc_black = 0x7f0e00c7;

    public static final int roc_golden = 0x7f0e00c8;

    /**
     * selector_off and selector_on are adjacent IDs, 0x7f0e00c9 and 0x7f0e00ca. As with the other
     * on and off pairs, they are independent constants that happen to sit next to each other
     * because of name order.
     */
    public static final int selector_off = 0x7f0e00c9;

    public static final int selector_on = 0x7f0e00ca;

    public static final int shark_white = 0x7f0e00cc;

    public static final int walrus_honor_white = 0x7f0e00d2;

    /**
     * At 0x7f0e00d3, this is the highest value in the class, so any range check over these IDs
     * would end here.
     */
    public static final int walrus_white = 0x7f0e00d3;

    /**
     * Being private, this constructor blocks instantiation from outside the class. Every use
     * therefore goes through the static fields.
     */
    private R$mipmap() {
    }
}
