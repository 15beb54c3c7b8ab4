/*
 * Holds the shared constants of the detail settings screen: card type names, the tags and action
 * names that pick out cards and actions, bundle and intent keys, and switch values.
 * AudioDetailPresenter uses RESET_DEVICE_NAME as the action whose card text shows the device name.
 * The other values are matched as plain strings, so changing one changes which card or action it
 * matches.
 */
package com.huawei.audiodevicekit.detailsettings.constant;

public class AudioSettingConstants {
    // 卡片类型
    public static final String AUDIO_CARDTYPE_NORMAL = "audio_normal_card";
    public static final String AUDIO_CARDTYPE_NORMAL_BUTTON = "audio_normal_button";
    public static final String AUDIO_CARDTYPE_SWITCH = "audio_switch";
    public static final String AUDIO_CARDTYPE_DOUBLE_INFO = "audio_double_info_card";
    // 反查无效
    public static final int NOT_FOUND_VIEW = -1;
    // 连接管理
    public static final String TAG_UNPARE = "cancel_pair";
    public static final String ACTION_DUAL_CONNECT_LINK = "action_dual_connect_link";
    public static final String DUAL_CONNECT = "dual_connect";
    public static final String DUAL_CONNECT_MANAGER = "device_connect_manager";
    // 音频设置页Activity携带的参数在bundle中的key
    public static final String EXTRA_AUDIO_PARAM = "audio_param";
    // 查找我的耳机
    public static final String TAG_FIND_MY_EARPUDS = "find_my_buds";
    /**
     * The on value is 0 and the off value is 1, so code comparing against these must not read the
     * value as a flag where 1 means on.
     */
    public static final int AUDIO_SWITCH_ON = 0;
    public static final int AUDIO_SWITCH_OFF = 1;

    public static final String TAG_PASS_THROUGHT = "auto_pass_throught";

    public static final int VOCALS = 1;

    // 耳机录音 降噪模式
    public static final String TAG_SOUND_RECORD_MODE = "sound_record_mode";
    /**
     * NOISE_CANCELLING_SETTINGS below holds the same string, so the two constants compare equal
     * wherever they are matched as strings.
     */
    public static final String TAG_NOISE_CANCELING = "noise_canceling";

    // 空间音频
    public static final String TAG_SPAIAL_AUDIO = "spatial_audio";
    public static final String TAG_SPAIAL_AUDIO_AUDITION = "spatial_audio_audition";

    // 触摸设置
    public static final String TAG_MORE_SETTING = "more_settings";
    public static final String ACTION_TYPE = "actionType";
    public static final String IS_CALL = "isCall";
    public static final String TOUCHSETTING = "touchsetting";
    public static final String NOISE_CANCELLING_MORE_SETTINGS = "noise_canceling_more";
    public static final String NOISE_CANCELLING_SETTINGS = "noise_canceling";
    public static final String NOISE_CANCELLING_HUMANVOISE_SETTINGS = "voice_enhancement";
    public static final String SEND_DATA = "sendData";

    // 设备名
    public static final String RESET_DEVICE_NAME = "reset_device_name";

    public static final String ACTION_OTA_REMIND_CHECK = "ota_remind_check";

    public static final String TAG_SOUND_RECORD = "headset_sound_record";

    public static final String EXTRA_SETTING_PARAM = "setting_param";

    public static final String TAG_HD_CALL = "hd_call";
    public static final String TAG_QUALITYMODE_WITH_CODE = "smart_hd_codec";

    public static final String TAG_SERVER_CARD = "service_card";

    public static final String TAG_SOUND_QUALITY = "sound_quality";

    public static final String QUALITY_MODE = "quality_mode";

    // 卡片的字段
    public static final String CARD_TYPE = "cardType";

    public static final String PARAM_ACTIVITY_PATH = "activityPath";

    public static final String PARAM_TOUCH_ACTION = "touchSettingFragment";

    public static final String PARAM_TITLE_RES = "titleRes";
}
