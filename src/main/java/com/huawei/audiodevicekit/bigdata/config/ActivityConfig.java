/*
 * Turns an activity name into the page identifier sent with analytics reports. The string
 * constants hold activity class names, and REPORT_POINTS_MAP pairs many of them with an
 * identifier. Two of those identifiers come from PageValueConfig when the class is initialized.
 * getReportName matches by substring rather than equality, so a fully qualified class name still
 * finds its simple-name key. Names containing "WebViewActivity" are settled by a separate branch
 * before the map is searched, and anything unmatched, empty or null falls back to "sa_home".
 */
package com.huawei.audiodevicekit.bigdata.config;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 页面名称配置类，用于获取上报的页面标识名
 */
public class ActivityConfig {
    public static final String TAG = "ActivityConfig";

    public static final String FACE_TO_FACE_TRANSLATE_ACTIVITY = "Face2FaceTranslateActivity";
    public static final String INTERPRETATION_ACTIVITY = "InterpretationActivity";
    public static final String PAIR_NEW_ACTIVITY = "FijiPairNewDeviceActivity";
    /**
     * WEB_VIEW_ACTIVITY and FAQ_WEB_VIEW_ACTIVITY are not keys of REPORT_POINTS_MAP; getReportName
     * handles them with literal text in its web view branch instead.
     */
    public static final String WEB_VIEW_ACTIVITY = "WebViewActivity";
    public static final String WAP_WEB_VIEW_ACTIVITY = "WapWebViewActivity";
    public static final String FAQ_WEB_VIEW_ACTIVITY = "FaqWebViewActivity";
    public static final String SMART_GREETING_ACTIVITY = "SmartGreetingActivity";
    public static final String SMART_GREETING_EVIAN_ACTIVITY = "SmartGreetingFijLiteActivity";
    public static final String GENESIS_HOME_ACTIVITY = "GenesisHomeActivity";
    public static final String XIAOYI_TRANSLATION_ACTIVITY = "TranslatorActivity";
    public static final String MINI_PLAYER_ACTIVITY = "MiniPlayerActivity";
    public static final String DEVICE_DETAIL_ACTIVITY = "DeviceDetailActivity";
    public static final String AUDIO_SERIES_APP_HOME_ACTIVITY = "AudioSeriesAppHomeActivity";
    public static final String BROWSER_MAIN_ACTIVITY = "BrowserMainActivity";
    public static final String SMART_HOME_DEVICE_SETTINGS_ACTIVITY = "AccessoryDeviceSettingActivity";
    public static final String ACCOUNT_CENTER_ACTIVITY = "AccountCenterActivity";
    public static final String AUDIO_APP_SETTING_ACTIVITY = "AudioAppSettingActivity";
    public static final String CHECK_APP_UPGRADE_ACTIVITY = "CheckAppUpgradeActivity";
    public static final String DEVICE_MANAGER_ACTIVITY = "DeviceManagerActivity";
    public static final String FAQS_QUESTIONS_ACTIVITY = "FaqsQuestionsActivity";
    public static final String HELP_ACTIVITY = "HelpActivity";
    public static final String HOTS_QUESTIONS_ACTIVITY = "HotsQuestionsActivity";
    public static final String POPULAR_ACTIVITIES_ACTIVITY = "PopularActivitiesActivity";
    public static final String TIPS_DETAIL_ACTIVITY = "TipsDetailActivity";

    /**
     * OTA页activity的KEY
     */
    public static final String OTA_CHECK_ACTIVITY = "OtaCheckActivity";
    public static final String OTA_UPGRADE_ACTIVITY = "OtaUpgradeActivity";
    public static final String OTA_SETTING_ACTIVITY = "OtaSettingActivity";

    /**
     * 设置页activity的KEY
     */
    public static final String DEVICE_SETTINGS_ACTIVITY = "DeviceSettingsActivity";
    public static final String DUAL_CONNECT_SETTING_ACTIVITY = "DualConnectSettingActivity";
    public static final String PAIRED_DEVICE_MANAGE_ACTIVITY = "PairedDeviceManageActivity";
    public static final String HEARING_BASE_SETTINGS_ACTIVITY = "HearingBaseSettingsActivity";
    public static final String DEVICE_INFO_ACTIVITY = "DeviceInfoActivity";
    public static final String VERSION_INFO_ACTIVITY = "VersionInfoActivity";
    public static final String DETAIL_SETTINGS_ACTIVITY = "DetailSettingsActivity";
    public static final String AUDIO_SETTING_ACTIVITY = "AudioSettingActivity";
    /**
     * Unlike its neighbours, this key is lowercase and has no Activity suffix. Since
     * String.contains is case-sensitive, getReportName maps a name to "sa_item_page_settings"
     * through this key only when the name contains exactly "roc_setting".
     */
    public static final String ROC_SETTING_ACTIVITY = "roc_setting";

    /**
     * 关于页activity的KEY
     */
    public static final String ABOUT_ACTIVITY = "AboutActivity";
    public static final String BASE_ABOUT_ACTIVITY = "BaseAboutActivity";

    /**
     * The two quality-mode pages report different identifiers: "SoundQualityActivity" gives
     * "sa_sound_quality" and "QualityModeActivity" gives "sa_smart_hd".
     */
    public static final String HERO_QUALITY_MODE_ACTIVITY = "SoundQualityActivity";
    public static final String ROC_QUALITY_MODE_ACTIVITY = "QualityModeActivity";

    /**
     * 通用页activity的KEY
     */
    public static final String ADD_DEVICE_ACTIVITY = "AddDeviceActivity";
    public static final String NPS_ACTIVITY = "NpsActivity";
    public static final String HD_RECORD_ACTIVITY = "HdRecordActivity";
    public static final String MERMAID_FIT_LEVEL_ACTIVITY = "MermaidFitLevelActivity";
    public static final String ORANGE_FIT_LEVEL_ACTIVITY = "OrangeFitLevelActivity";
    public static final String FIND_MY_DEVICE_ACTIVITY = "FindMyDeviceActivity";
    public static final String WEAR_DETECTION_ACTIVITY = "WearDetectionActivity";
    public static final String FACTORY_RESET_ACTIVITY = "FactoryResetActivity";
    public static final String ACTIVE_NOISE_CANCEL_ACTIVITY = "ActiveNoiseCancelActivity";

    public static final String MORNING_GREETINGS_ACTIVITY = "MorningGreetingsActivity";
    public static final String QUICK_REMINDER_ACTIVITY = "QuickReminderActivity";
    public static final String SUPER_REMINDER_ACTIVITY = "SuperRemindActivity";
    public static final String SHORT_AUDIO_ACTIVITY = "ShortAudioActivity";
    /**
     * This is a fully qualified class name and is not a key of REPORT_POINTS_MAP. getReportName
     * gives it an identifier only if it contains some other key, and otherwise "sa_home".
     */
    public static final String PINCH_WELCOME_ACTIVITY = "com.huawei.audiodevicekit.pinchchat.ui.activity.PinchGuideActivity";
    public static final String PINCH_MAIN_ACTIVITY = "PinchChatActivity";
    public static final String GESTURE_GUIDANCE_ACTIVITY = "GestureGuidanceActivity";
    public static final String KNOWLEDGE_HEADPHONES_CLEANING = "KnowledgeViewActivityHeadphonesCleaning";
    public static final String KNOWLEDGE_HEALTH_ALERT = "KnowledgeViewActivityHealthAlert";
    public static final String SUPPORTED_PRODUCTS_ACTIVITY = "SupportedProductsActivity";
    public static final String CONFIGURATION_GUIDE_ACTIVITY = "ConfigurationGuideActivity";
    public static final String ADD_CUSTOM_ACTIVITY = "AddCustomActivity";
    public static final String TOUCH_SETTING_ACTIVITY = "TouchSettingActivity";
    public static final String TOUCH_SETTINGS_ACTIVITY = "TouchSettingsActivity";

    /**
     * 上报页面标识配置
     */
    private static final Map<String, String> REPORT_POINTS_MAP = new HashMap<String, String>() {
        {
            // The map is filled by an instance initializer of an anonymous HashMap subclass, which
            // runs once when ActivityConfig is initialized. The value from
            // PageValueConfig.getOtaUpdatePage() is stored at that moment, so getReportName does
            // not see later results of that method. Several keys share one identifier; for
            // example, HOTS_QUESTIONS_ACTIVITY and HELP_ACTIVITY both give "sa_help".
            put(OTA_UPGRADE_ACTIVITY, PageValueConfig.getOtaUpdatePage());
            put(OTA_CHECK_ACTIVITY, "sa_check");
            put(HOTS_QUESTIONS_ACTIVITY, "sa_help");
            put(HELP_ACTIVITY, "sa_help");
            put(OTA_SETTING_ACTIVITY, "sa_ota_setting");
            put(DEVICE_DETAIL_ACTIVITY, "sa_home");
            put(GENESIS_HOME_ACTIVITY, "sa_home");
            put(DEVICE_SETTINGS_ACTIVITY, "sa_settings");
            put(SMART_HOME_DEVICE_SETTINGS_ACTIVITY, "sa_settings");
            put(DEVICE_INFO_ACTIVITY, "sa_dev_info");
            put(VERSION_INFO_ACTIVITY, "sa_ver_info");
            put(ABOUT_ACTIVITY, "sa_about");
            put(BASE_ABOUT_ACTIVITY, "sa_about");
            put(ACTIVE_NOISE_CANCEL_ACTIVITY, "sa_noise");
            put(TOUCH_SETTING_ACTIVITY, "sa_shortcuts");
            put(TOUCH_SETTINGS_ACTIVITY, "sa_shortcuts");
            put(WEAR_DETECTION_ACTIVITY, "sa_wear_check");
            put(HD_RECORD_ACTIVITY, "sa_hd_recording");
            put(MERMAID_FIT_LEVEL_ACTIVITY, "sa_fit_detection");
            put(ORANGE_FIT_LEVEL_ACTIVITY, "sa_fit_detection");
            put(HERO_QUALITY_MODE_ACTIVITY, "sa_sound_quality");
            put(FIND_MY_DEVICE_ACTIVITY, "sa_location_find");
            // Any name containing "WapWebViewActivity" also contains "WebViewActivity". So
            // getReportName reaches this entry only through the explicit lookup in its web view
            // branch, never through the key loop, and returns the same "sa_location_find" as
            // FIND_MY_DEVICE_ACTIVITY.
            put(WAP_WEB_VIEW_ACTIVITY, "sa_location_find");
            put(DUAL_CONNECT_SETTING_ACTIVITY, "sa_double_connect");
            put(PAIRED_DEVICE_MANAGE_ACTIVITY, "sa_double_connect");
            put(HEARING_BASE_SETTINGS_ACTIVITY, "sa_hearing_optimization");
            put(NPS_ACTIVITY, "sa_survey");
            put(ADD_DEVICE_ACTIVITY, "sa_add_device");
            put(AUDIO_SERIES_APP_HOME_ACTIVITY, "control_center");
            put(MINI_PLAYER_ACTIVITY, "control_center");
            put(BROWSER_MAIN_ACTIVITY, "sa_club_forum");
            put(ROC_QUALITY_MODE_ACTIVITY, "sa_smart_hd");
            put(AUDIO_SETTING_ACTIVITY, "sa_item_page_settings");
            put(ROC_SETTING_ACTIVITY, "sa_item_page_settings");
            put(DETAIL_SETTINGS_ACTIVITY, "sa_item_page_settings");
            put(PAIR_NEW_ACTIVITY, "sa_pairing_new_devices");
            put(FACTORY_RESET_ACTIVITY, "sa_factory_reset");
            put(MORNING_GREETINGS_ACTIVITY, "sa_morning_greeting");
            put(QUICK_REMINDER_ACTIVITY, "sa_quick_reminder");
            put(SUPER_REMINDER_ACTIVITY, "sa_quick_reminder");
            put(SHORT_AUDIO_ACTIVITY, "sa_short_audio");
            put(PINCH_MAIN_ACTIVITY, "sa_pinch_chat");
            put(GESTURE_GUIDANCE_ACTIVITY, "sa_understanding_gestures");
            put(KNOWLEDGE_HEADPHONES_CLEANING, "sa_headphones_cleaning");
            put(KNOWLEDGE_HEALTH_ALERT, "sa_headphones_health");
            put(FACE_TO_FACE_TRANSLATE_ACTIVITY, "sa_f2f_translation");
            put(INTERPRETATION_ACTIVITY, "sa_simultaneous_interpretation");
            put(SUPPORTED_PRODUCTS_ACTIVITY, "sa_manually_add");
            put(CONFIGURATION_GUIDE_ACTIVITY, "sa_configuration_wizard");
            put(ADD_CUSTOM_ACTIVITY, "sa_sound_quality_customization");
            put(ACCOUNT_CENTER_ACTIVITY, "sa_mine");
            put(AUDIO_APP_SETTING_ACTIVITY, "sa_mine_settings");
            put(CHECK_APP_UPGRADE_ACTIVITY, "sa_mine_check_app_update");
            put(DEVICE_MANAGER_ACTIVITY, "sa_my_devices");
            put(FAQS_QUESTIONS_ACTIVITY, "sa_faq");
            put(POPULAR_ACTIVITIES_ACTIVITY, "sa_top_events");
            // Like the OTA upgrade entry, this identifier is the value that
            // PageValueConfig.getTipsDetailActivity() returned at class initialization.
            put(TIPS_DETAIL_ACTIVITY, PageValueConfig.getTipsDetailActivity());
        }
    };

    /**
     * 根据Activity的名字，获取对应上报的页面标识名
     * @param activityName activity名字
     * @return 页面标识
     */
    public static String getReportName(String activityName) {
        // TextUtils.isEmpty is true for both null and an empty string. Neither reaches the
        // contains calls below, which would throw on null.
        if (TextUtils.isEmpty(activityName)) {
            return "sa_home";
        }
        // Web view names are settled before the map is searched. For names containing
        // "WebViewActivity", only the wap web view entry of the map is used. The FAQ and wap tests
        // must stay inside this branch because their names also contain the outer text.
        if (activityName.contains("WebViewActivity")) {
            if (activityName.contains("FaqWebViewActivity")) {
                // For example, "FaqWebViewActivity" matches both the outer test and this one and
                // returns "sa_view_solution", a value that does not appear in the map.
                return "sa_view_solution";
            } else if (activityName.contains(WAP_WEB_VIEW_ACTIVITY)) {
                return REPORT_POINTS_MAP.get(WAP_WEB_VIEW_ACTIVITY);
            } else {
                // Names such as "WebViewActivity" itself end up here. Unlike the map values,
                // getKnowledgeId() is called again on every such lookup.
                return PageValueConfig.getKnowledgeId();
            }
        }
        // HashMap iteration order is unspecified, so when a name contains more than one key, which
        // key wins is not fixed. For "BaseAboutActivity", both "BaseAboutActivity" and
        // "AboutActivity" match, but both give "sa_about", so the result is the same either way.
        Set<String> pointsName = REPORT_POINTS_MAP.keySet();
        for (String activity : pointsName) {
            if (activityName.contains(activity)) {
                return REPORT_POINTS_MAP.get(activity);
            }
        }
        // This line is reached when no key is a substring of the name. "TranslatorActivity"
        // (XIAOYI_TRANSLATION_ACTIVITY) has no entry, so it ends here with the same default as an
        // empty name.
        return "sa_home";
    }
}
