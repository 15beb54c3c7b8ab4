/*
 * Holds the shared constants of the app in one class: intent extra keys, stored-preference keys,
 * tag strings, numeric state and result codes, product identifiers, layout sizes and two enums,
 * grouped into nested classes with no methods. Callers read the fields directly. Each static final
 * primitive or String field set from a literal is a compile-time constant, so javac copies its
 * value into every caller, and a changed value only reaches code that is recompiled. At class
 * initialization, work runs only in SystemConstants, which resolves a system-properties class and
 * three of its methods by reflection and fills a set, and in NoiseControlIndex, which builds a
 * read-only list. Many groups reuse the same text or number under different names, so a value's
 * meaning depends on which group a caller compares it against.
 */
package com.huawei.audiodevicekit.utils.constant;

import com.huawei.audiodevicekit.kitutils.utils.ClassUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 常量类
 */
public class Constants {
    /**
     * 连接中、打开和关闭状态的下的透明度
     */
    public static final float ALPHA_ENABLE = 1.0f;

    /**
     * 未连接状态的下的透明度
     */
    public static final float ALPHA_NOT_CONNECTD = 0.38f;

    /**
     * 已连接状态的下的透明度
     */
    public static final float ALPHA_CONNECTED = 1.0f;

    /**
     * 不可用状态下的透明度
     */
    public static final float ALPHA_DISABLE = 0.4f;

    /**
     * A String "1", not an int, so only String.equals against text matches it; comparing it with
     * the number 1 is a type mismatch, not a false result.
     */
    public static final String AAM_SUPPORT_VERSION = "1";

    /**
     * Key strings like this are matched by exact, case-sensitive text. Renaming the constant is
     * harmless, but editing its text stops any data written under the old text from being found.
     */
    public static final String ACTIVITY_TAG = "activity_tag";

    public static final int ALREADY_CLICKED_CLOSE_COVER_TIME = 3;

    public static final String ALREADY_SHOW_INTELLIGENCEALERT = "intelligencealert";

    /**
     * Same value as the platform's Build.VERSION_CODES.R. As a literal it lets a test such as
     * SDK_INT >= this compile against an SDK whose Build class lacks that field.
     */
    public static final int ANDROID_OS_BUILD_VERSION_CODES_R = 30;

    /**
     * The APP_TYPE_* codes run from 0 (APP_TYPE_NOT_WHITELIST) to 9 with no value used twice, so
     * each code maps back to one name; a new type needs 10 or more to stay distinct.
     */
    public static final int APP_TYPE_ALIPAY = 8;

    public static final int APP_TYPE_IM = 1;

    public static final int APP_TYPE_MEETTIME = 7;

    public static final int APP_TYPE_MESSAGE = 5;

    public static final int APP_TYPE_NOT_WHITELIST = 0;

    public static final int APP_TYPE_OTHERS = 6;

    public static final int APP_TYPE_SCHEDULE = 4;

    public static final int APP_TYPE_TAKEOUT = 3;

    public static final int APP_TYPE_TRANSPORTATION = 2;

    public static final int APP_TYPE_WECHAT = 9;

    /**
     * Used together with AUDIO_CLOUD_SUPPORT_ON below as a key and its "on" value.
     */
    public static final String AUDIO_CLOUD_SUPPORT = "audioCloudSupport";

    /**
     * The "on" value is the text "1", so the match test is String.equals; a stored "01" or " 1"
     * would not match.
     */
    public static final String AUDIO_CLOUD_SUPPORT_ON = "1";

    public static final String AUDIO_HW_ACCOUNT_TOKEN = "hwAccountToken";

    /**
     * Same text as IntentExtra.EXTRA_COUNTRY_CODE, so wherever both names reach one map or bundle
     * they address the same entry.
     */
    public static final String AUDIO_HW_COUNTRY_CODE = "countryCode";

    public static final String AUDIO_HW_IS_ALL_TYPE = "allType";

    public static final String AUDIO_HW_IS_CHILD_MODE = "isChildMode";

    public static final String AUDIO_HW_IS_ONE_LINE = "isOnline";

    public static final String AUDIO_HW_IS_OVERSEA = "isOversea";

    public static final String AUDIO_HW_USER_ID = "userId";

    /**
     * Starts with the exact text of HW_MOBILE_USER_PATH and then carries a fixed query string, so
     * one more parameter must be joined with an ampersand, not a question mark.
     */
    public static final String AUDIO_KIT_CERVICAL_USER_ID_KEY_PARA =
        "/rest.php?nsp_fmt=JSON&nsp_svc=huawei.oauth2.user.getTokenInfo";

    public static final String AUDIO_MANAGER_PACKAGE_NAME = "com.huawei.audioaccessorymanager";

    public static final String AUDIO_PARAM = "audio_param";

    public static final String AUDIO_PG_VERSION = "audio_pg_version";

    /**
     * Same text as TAG_ABOUT, so a tag taken from either group also equals the other.
     */
    public static final String BLOCK_TAG_ABOUT = "about";

    public static final String BLOCK_TAG_ABOUT_VOISE = "voice";

    public static final String BLOCK_TAG_MORE = "more";

    public static final String BLOCK_TAG_SMART_LISTEN = "smart_listen";

    public static final int CAP_ABILITY_COLLECTION = 98;

    /**
     * CARD_DISPLAY_SHOW is 0, the value Java gives an int field or array slot that was never set,
     * so an unset display flag reads as show and hiding needs an explicit 1.
     */
    public static final int CARD_DISPLAY_HIDE = 1;

    public static final int CARD_DISPLAY_SHOW = 0;

    /**
     * Begins and ends with a slash, so it sits between a host and a resource name with no extra
     * separators; OTA_PATH follows the same form.
     */
    public static final String CERVICAL_SERVICE_PATH = "/audiocloud/health-data-service/v1/";

    /**
     * 盒子
     */
    public static final int CHAEGE_BOX = 2;

    public static final String CHANNEL_ID = "channelId";

    public static final String CHANNEL_NAME = "channelName";

    /**
     * 盒子左边
     */
    public static final int CHARGE_LEFT = 0;

    /**
     * 盒子右边
     */
    public static final int CHARGE_RIGHT = 1;

    public static final String COLLECTING_MUSIC = "collecting_music";

    public static final String CONFIDENTIALITY_PRODUCT = "confidentiality_product";

    public static final String CONFIG_KEY_OPEN_SYNC = "openSync";

    public static final String CONFIG_NAME_HEALTH_CV = "health_cervical_vertebrae";

    /**
     * CONFIG_PREFIX and CONFIG_SUFFIX frame a name: "config_" + DORA_CONFIG_NAME + ".json" gives
     * "config_dora_config.json", and PATH_ASSET_CONFIG in front of that gives
     * "config/config_dora_config.json".
     */
    public static final String CONFIG_PREFIX = "config_";

    public static final String CONFIG_SUFFIX = ".json";

    /**
     * CONSTANT_* and DEFAULT_INT_* repeat the small numbers 0 to 3 under two naming schemes. Each
     * field is inlined separately, so changing one never changes its twin.
     */
    public static final int CONSTANT_100 = 100;

    public static final int CONSTANT_500 = 500;

    public static final int CONSTANT_ONE = 1;

    public static final int CONSTANT_THREE = 3;

    public static final int CONSTANT_TWO = 2;

    public static final int CONSTANT_ZERO = 0;

    public static final String CONTENT_TEXT = "contentText";

    public static final String CONTENT_TITLE = "contentTitle";

    /**
     * Holds the same "CN" as LOCALE_COUNTRY_CN, but as a separate field, so editing one leaves the
     * other as it was.
     */
    public static final String COUTRY_CODE = "CN";

    /**
     * DAY_STAT, HOUR_STAT, WEEK_STAT, MONTH_STAT and YEAR_STAT are five distinct camel-case keys;
     * lookups by them are case-sensitive.
     */
    public static final String DAY_STAT = "dayStat";

    public static final String DEFAULTRECEIVE = "receiveData";

    public static final String DEFAULT_APP_ID = "AudioAccessoryManager";

    /**
     * DEFAULT_CAPACITY and DEFAULT_INITIAL_CAPACITY are both 10 but are separate fields.
     */
    public static final int DEFAULT_CAPACITY = 10;

    public static final int DEFAULT_INITIAL_CAPACITY = 10;

    /**
     * -1 lies below every index or count, so it can stand for "no value" beside the 0 to 3
     * constants here. INVALID_INDEX holds the same -1.
     */
    public static final int DEFAULT_INT_NEGATIVE_ONE = -1;

    public static final int DEFAULT_INT_ONE = 1;

    public static final int DEFAULT_INT_THREE = 3;

    public static final int DEFAULT_INT_TWO = 2;

    public static final int DEFAULT_INT_ZERO = 0;

    public static final String DEFAULT_ISFOREIGNCLOUD = "FOREIGNCLOUD";

    public static final String DEFAULT_ISGLOBALREGION = "OVERSEA";

    /**
     * 详情卡片基础类型
     */
    public static final int DETAILCARD_TYPE_BASE_CARD = 0;

    /**
     * 详情卡片噪音控制类型
     */
    public static final int DETAILCARD_TYPE_NOISECONTROL_CARD = 1;

    /**
     * 详情卡片空间音频类型
     */
    public static final int DETAILCARD_TYPE_SPATIALAUDIO_CARD = 2;

    /**
     * Begins with a slash, so it attaches straight to a directory string, and ends in a PNG file
     * name.
     */
    public static final String DETAIL_IMAGE_SUFFIX = "/iconD.png";

    public static final String DEVICE = "device";

    /**
     * DEVICEMAC, DEVICENAME and DEVICESN hold snake_case text while the field names drop the
     * underscore. Stored data matches the text, not the field name.
     */
    public static final String DEVICEMAC = "device_mac";

    public static final String DEVICENAME = "device_name";

    public static final String DEVICESN = "device_sn";

    /**
     * Same two-character text as DeviceColor.DEVICE_COLOR_BLACK. DEVICE_COLOR_GOLD and
     * DEVICE_COLOR_SLIVER below likewise equal their DeviceColor twins, so equality tests give the
     * same result with either group.
     */
    public static final String DEVICE_COLOR_BLACK = "02";

    public static final String DEVICE_COLOR_GOLD = "0D";

    public static final String DEVICE_COLOR_SLIVER = "00";

    public static final String DEVICE_IMG_URL = "device_img_url";

    public static final String DEVICE_NUMBER = "device_num";

    public static final String DEVICE_SOFTWARE_VERSION = "device_software_version";

    public static final String DEVICE_VERSION = "device_version";

    public static final String DORA_CONFIG_NAME = "dora_config";

    /**
     * The DP_VALUE_* fields are plain ints and nothing here converts them, so any scaling to
     * screen pixels happens in the caller.
     */
    public static final int DP_VALUE_0 = 0;

    public static final int DP_VALUE_142 = 142;

    public static final int DP_VALUE_168 = 168;

    public static final int DP_VALUE_20 = 20;

    public static final int DP_VALUE_24 = 24;

    public static final int DP_VALUE_32 = 32;

    public static final int DP_VALUE_EIGHT = 8;

    public static final int DP_VALUE_SIXTEEN = 16;

    /**
     * KNOWN is 0, YES 1 and NO 2, so an int that was never set falls into the first state rather
     * than YES or NO.
     */
    public static final int DUORA_SUPPORT_KNOWN = 0;

    public static final int DUORA_SUPPORT_NO = 2;

    public static final int DUORA_SUPPORT_YES = 1;

    public static final String EARPHONE_CLOSE = "earPhoneClose";

    public static final String EARPHONE_STATE = "earPhoneState";

    /**
     * One code per kind of device, numbered 0 to 2.
     */
    public static final int EARPUDS_DESCRIBE_EARPUD = 0;

    public static final int EARPUDS_DESCRIBE_GLASSES = 1;

    public static final int EARPUDS_DESCRIBE_SPEAKER = 2;

    /**
     * Together with FOUR_GRID_SCREEN_WIDTH (360) and TWELVE_GRID_SCREEN_WIDTH (840) this gives
     * three ascending widths. By name, 360 pairs with four columns and a 24 margin, 600 with eight
     * and 32, and 840 with twelve and 48.
     */
    public static final int EIGHT_GRID_SCREEN_WIDTH = 600;

    public static final int EMPTY_SIZE = 0;

    /**
     * 空字符串
     */
    public static final String EMPTY_STRING = "";

    /**
     * A version held as text. String.compareTo orders it character by character, so "9.0" sorts
     * after "10.1", and a numeric order needs each dotted part parsed.
     */
    public static final String EMUI_10_1 = "10.1";

    public static final String ENABLETEXT_TOSPEECH = "enableTextToSpeech";

    /**
     * Page number 9, an int compared by value.
     */
    public static final int END_SETTING_PAGE = 9;

    public static final String EQ_MODE_KEY = "mode_key";

    public static final String ERR_DISPLAY = "err_display";

    public static final String EXTRA_CONTENT = "content";

    public static final String EXTRA_FROM_FUNCTION = "FunctionSource";

    public static final String EXTRA_HIGHLIGHT = "highlight";

    public static final String EXTRA_KNOWLEDGEID = "knowledgeId";

    public static final String EXTRA_KNOWLEDGE_TYPE_ID = "knowledge_type_id";

    public static final String EXTRA_MAC = "mac";

    public static final String EXTRA_QUESTIONS = "questions";

    public static final String EXTRA_RESOURCETITLE = "resourceTitle";

    /**
     * Holds "title", the same text as PrivacyStatement.TEXT_TITLE, so both names address one extra
     * when used with the same intent.
     */
    public static final String EXTRA_SEACHTITLE = "title";

    public static final String EXTRA_SELFSERVICETYPE = "selfServiceType";

    /**
     * Begins with an underscore, unlike the other EXTRA_* keys here, so the text must be kept
     * exactly, leading underscore included.
     */
    public static final String EXTRA_SOURCE = "_source";

    public static final String EXTRA_TYPE = "type";

    public static final String FEATURE_CONFIG_NAME = "feature_switch";

    public static final String FEATURE_DETECTION_KEY = "dora";

    /**
     * Begins with an underscore, so appending it to a base name gives, for example, "abc" + this =
     * "abc_Note.txt".
     */
    public static final String FILENAME_EXTENSION_TXT = "_Note.txt";

    public static final String FILE_NAME_OVERSEA_BAN = "ban.json";

    public static final String FIND_DEVICE_CONN_FAILED = "conn_failed";

    public static final String FIND_DEVICE_LONGTIME = "longtime_find";

    /**
     * Display text in English, compared or shown as is. HIGN_QUALITY_RECORDING, NOISECONTROL,
     * TIP_FIT_TEST, TONE_QUELITY and UPDATE are the same kind of string.
     */
    public static final String FIND_EAR_PUDS = "Find My Earphones";

    /**
     * FIND_HEADSET_LOCALLY (2), MAP_FIND_HEADSET (1) and NO_FIND_HEADSET (0) form one set of
     * values 0 to 2, spread through the class.
     */
    public static final int FIND_HEADSET_LOCALLY = 2;

    public static final String FIRMWARE = "firmware";

    /**
     * FM off is 0 and on is 1, so a never-set int reads as off.
     */
    public static final int FM_STATE_OFF = 0;

    public static final int FM_STATE_ON = 1;

    public static final int FOUR_GRID_SCREEN_WIDTH = 360;

    /**
     * FUCTION_STATE_YES and FUCTION_STATE_GAME_LOW_LATENCY are both 1, and FUCTION_STATE_NO and
     * FUCTION_STATE_SMART_GAME_LOW_LATENCY are both 2. A switch cannot list both names of a pair
     * as case labels, because the compiler rejects duplicate case values, and the number alone
     * cannot tell which name was meant.
     */
    public static final int FUCTION_STATE_GAME_LOW_LATENCY = 1;

    public static final int FUCTION_STATE_NO = 2;

    public static final int FUCTION_STATE_NOT_KNOWN = 0;

    public static final int FUCTION_STATE_SMART_GAME_LOW_LATENCY = 2;

    public static final int FUCTION_STATE_YES = 1;

    public static final String FUNCTION_CLOSE_COVER_REMIND = "Close_Cover_Remind";

    public static final String GET_HI_LINK_TIME = "getHiLinkTime";

    public static final int GRID_EIGHT_COLUMNS = 8;

    public static final int GRID_FOUR_COLUMNS = 4;

    /**
     * GRID_MODLE_BASE (0), GRID_MODLE_GIRD (1) and GRID_MODLE_CARD (2) are mode codes. The other
     * GRID_MODLE_* ints (gutters 24, 12 and 8, margins 8, 24, 32 and 48) are sizes, not codes.
     */
    public static final int GRID_MODLE_BASE = 0;

    public static final int GRID_MODLE_BASE_GUTTER = 24;

    public static final int GRID_MODLE_CARD = 2;

    public static final int GRID_MODLE_CARD_GUTTER = 8;

    public static final int GRID_MODLE_CARD_MARGIN = 8;

    public static final int GRID_MODLE_EIGHT_MARGIN = 32;

    public static final int GRID_MODLE_FOUR_MARGIN = 24;

    public static final int GRID_MODLE_GARD_GUTTER = 12;

    public static final int GRID_MODLE_GIRD = 1;

    public static final int GRID_MODLE_TWELVE_MARGIN = 48;

    /**
     * One offset key for each side: bottom, left, right and top.
     */
    public static final String GRID_OFFSET_BOTTOM_KEY = "offset_bottom";

    public static final String GRID_OFFSET_LEFT_KEY = "offset_left";

    public static final String GRID_OFFSET_RIGHT_KEY = "offset_right";

    public static final String GRID_OFFSET_TOP_KEY = "offset_top";

    public static final int GRID_TWELVE_COLUMNS = 12;

    /**
     * Same text as SharedPreferencesKeys.SIGNED_AGREEMENT, so reading or writing through either
     * name touches one stored entry.
     */
    public static final String HAS_AGREE_HW_STATEMENT = "has_agree_hw_statement";

    public static final String HAS_CHANGE_ACCOUNT = "has_change_account";

    public static final String HEADSET_FM = "headset_fm";

    /**
     * The port number with its leading colon, so it is appended directly after a host name.
     */
    public static final String HEALTHY_CERVICAL_TEST_PORT = ":9443";

    public static final String HELP = "Help";

    public static final String HELP_FUNCTION = "help_function";

    public static final String HIGN_QUALITY_RECORDING = "High-quality recording";

    public static final String HILINK_PACKAGNAME = "com.huawei.hilink.framework";

    public static final String HI_LINK_PATH = "/device/guide/";

    public static final String HI_VOICE_PACKAGE = "com.huawei.vassistant";

    public static final String HI_VOICE_PROVIDER_ACTIVITY =
        "com.huawei.vassistant.voiceui.setting.call.VaVoiceCallControlSettings";

    /**
     * Relative path with no leading slash that ends in "?", so query parameters follow directly;
     * HONOR_USER has the same form.
     */
    public static final String HONOR_PRIVACY = "minisite/cloudservice/honor-audioassistant/privacy-statement.htm?";

    public static final String HONOR_USER = "minisite/cloudservice/earbuds-useragreement/protocol-statement.htm?";

    public static final String HOUR_STAT = "hourStat";

    public static final String HTTP = "http";

    /**
     * A path that starts with a slash and already carries a query string.
     */
    public static final String HUAWEI_CLUB = "/forum.php?mod=forumdisplay&fid=4398";

    /**
     * 名字的前缀
     */
    public static final String HUAWEI_INITIAL = "HUAWEI ";

    public static final String HW_MOBILE_TOKEN_PATH = "/oauth2/v3/token";

    /**
     * Also the opening text of AUDIO_KIT_CERVICAL_USER_ID_KEY_PARA.
     */
    public static final String HW_MOBILE_USER_PATH = "/rest.php";

    /**
     * The -1 sits below the importance types 0 to 2, so it never collides with them.
     */
    public static final int IMPORATNCE_TYPE_CHECK_CURRENT = -1;

    public static final int IMPORTANCE_TYPE_ALL = 0;

    public static final int IMPORTANCE_TYPE_RED_PAT = 1;

    public static final int IMPORTANCE_TYPE_WECHAT_OTHER = 2;

    /**
     * The watch-box positions are the single-digit strings "0" to "3" (OUTSIDE_THE_WATCH_BOX is
     * "0"). Being strings, they match only through equals, so an int must be turned into text
     * first.
     */
    public static final String INSIDE_THE_WATCH_BOX = "3";

    public static final String INSIDE_THE_WATCH_BOX_LEFT = "1";

    public static final String INSIDE_THE_WATCH_BOX_RIGHT = "2";

    public static final String INTENT_FROM_ENCYCLOPEDIA = "encyclopedia";

    /**
     * -1 is what List.indexOf and String.indexOf return when nothing is found, so their results
     * can be tested against this directly.
     */
    public static final int INVALID_INDEX = -1;

    public static final String IS_SUPPORT_ADD = "isSupportAdd";

    public static final String IS_SUPPORT_HEALTH_CARE = "is_support_health_care";

    public static final String IS_SUPPORT_HEART_RATE_AND_TEMPERATURE = "is_support_heart_rate_and_temperature";

    public static final String IS_SUPPORT_JUMP = "is_jump_eq_sound";

    /**
     * A boolean compile-time constant. A branch guarded by it is fixed when the caller is
     * compiled, and editing it here has no effect on callers that are not rebuilt.
     */
    public static final boolean IS_SUPPORT_LOCAL_SEARCH = true;

    public static final String IS_SUPPORT_SELF = "isSelf";

    public static final String LABORATORY_CONNECT_WINDOW_SWITCH = "connect_window_switch";

    public static final String LABORATORY_SWITCH_FIRST_OPEN = "is_first_open";

    /**
     * LANGUAGE_CODE is lower case with a hyphen and SITE_CODE uses an underscore with an
     * upper-case country, so the two are never equal. Joining LOCALE_LANGUAGE_ZH,
     * LANGUAGE_CONNECTOR_STRING and LOCALE_COUNTRY_CN gives "zh-CN", which matches LANGUAGE_CODE
     * only under equalsIgnoreCase.
     */
    public static final String LANGUAGE_CODE = "zh-cn";

    public static final String LANGUAGE_CONNECTOR_STRING = "-";

    public static final String LEFT_RIGHT_RECOGNITION = "left_light_recognition";

    public static final String LOCALE_COUNTRY_CN = "CN";

    public static final String LOCALE_COUNTRY_HK = "HK";

    public static final String LOCALE_COUNTRY_TW = "TW";

    public static final String LOCALE_LANGUAGE_BO = "bo";

    public static final String LOCALE_LANGUAGE_ZH = "zh";

    /**
     * Declared long although 2001103303 fits in an int (whose maximum is 2147483647). Comparing it
     * with an int widens the int to long, so the comparison cannot overflow.
     */
    public static final long LOWEST_SMARTHOME_CODE_SUPPORT = 2001103303L;

    public static final int MAP_FIND_HEADSET = 1;

    /**
     * Bounds of type short from -90 (MIX_ANGLE) to 90, a span of 180. An angle a is pinned into it
     * by Math.max(MIX_ANGLE, Math.min(MAX_ANGLE, a)): 120 gives 90 and -135 gives -90.
     */
    public static final short MAX_ANGLE = 90;

    /**
     * Maximum name length, 48, as a plain int.
     */
    public static final int MAX_DEVICE_NAME_LENGTH = 48;

    public static final short MIX_ANGLE = -90;

    public static final String MODEL = "model";

    public static final String MODELID = "model_id";

    public static final String MONTH_STAT = "monthStat";

    /**
     * 名字的后缀
     */
    public static final String NAME_SUFFIX = "[+]?(\\([0-9]\\))?";

    public static final String NB_APP_LIST_SORT_TYPE = "NB_APP_LIST_SORT_TYPE_INT";

    /**
     * NEGATIVE_CLICK_FLAG is 0 and POSITIVE_CLICK_FLAG is 1.
     */
    public static final int NEGATIVE_CLICK_FLAG = 0;

    public static final String NOISECONTROL = "Noise canceling";

    public static final String NOTEPAD_VERSION_NAME = "11.0.0.363";

    public static final String NOTICE_FLIGHT = "notice_flight";

    public static final String NOTICE_PHONE_CALL = "notice_phone_call";

    public static final String NOTICE_SCHADULE = "notice_schadule";

    /**
     * NOTICE_SHOW_TYPE_* run 0 to 2 and NOTICE_STATE_* run 0 to 2 as two separate code sets; the
     * same number means different things in each.
     */
    public static final int NOTICE_SHOW_TYPE_BY_CHARACTOR = 0;

    public static final int NOTICE_SHOW_TYPE_BY_FEATORE_APP = 2;

    public static final int NOTICE_SHOW_TYPE_BY_PLAY_STATE = 1;

    public static final int NOTICE_STATE_ALL_PLAY = 1;

    public static final int NOTICE_STATE_FEATURE_PLAY = 2;

    public static final int NOTICE_STATE_NOT_SUPPORT = 0;

    public static final String NOTICE_WEATHER = "notice_weather";

    public static final String NOTIFY_ALL = "notify_all_type";

    public static final int NO_FIND_HEADSET = 0;

    /**
     * Float values, so arithmetic on them stays in float: 120.0f / 288.0f is about 0.4167 with no
     * integer truncation.
     */
    public static final float OTA_CHECK_IMAGE_NORMAL = 120.0f;

    public static final float OTA_CHECK_PROGRESS_MAX = 288.0f;

    public static final String OTA_PATH = "/smartAccessory/v2/";

    public static final String OTA_UPDATE_START_TIME = "OTA_UPDATE_START_TIME";

    public static final String OUTSIDE_THE_WATCH_BOX = "0";

    public static final String PACKAGE_OF_INTELLIGENT_LIFE = "com.huawei.smarthome";

    public static final int PAD_LAND_MARGIN_VALUE = 32;

    public static final String PAGE_NAME = "page_name";

    public static final String PAGE_NOTEPAD_NAME = "com.huawei.notepad";

    public static final String PAGE_NOTEPAD_NAME_EXAMPLE = "com.example.android.notepad";

    /**
     * Same package text as HI_VOICE_PACKAGE.
     */
    public static final String PAGE_VASSISTANT_NAME = "com.huawei.vassistant";

    public static final int PAIR_DEVICE_QUERY_NOSUPPORT = 0;

    public static final int PAIR_DEVICE_QUERY_SUPPORT = 1;

    /**
     * PAIR_SUCCESS is 0, failures are -1 and 1 to 3, and PAIR_FAILE_UNKNOWN is 255, the largest
     * unsigned byte. A signed Java byte holding 0xFF reads as -1, so a raw byte has to be masked
     * with & 0xFF before a comparison, or it equals PAIR_FAILE instead of 255.
     */
    public static final int PAIR_FAILE = -1;

    public static final int PAIR_FAILE_CALL = 2;

    public static final int PAIR_FAILE_MUSIC = 1;

    public static final int PAIR_FAILE_OTA = 3;

    /**
     * The same 255 as SHORTCUTS_DOUBLE_CLICK_CLOSE, SHORTCUTS_LONG_PRESS_CLOSE and
     * NoiseControlStates.SCENE_ONLY_ANC.
     */
    public static final int PAIR_FAILE_UNKNOWN = 255;

    public static final int PAIR_SUCCESS = 0;

    public static final String PARAM_GO_TO_REMIND_DETAIL = "PARAM_GO_TO_REMIND_DETAIL";

    /**
     * Starts with a colon and port, then a path, so it is appended directly after a bare host.
     */
    public static final String PATH = ":443/open-api/v1/devices";

    /**
     * PATH_ASSET_CONFIG and PATH_ASSET_OVERSEA end in a slash, so a file name is appended
     * directly, for example PATH_ASSET_OVERSEA + FILE_NAME_OVERSEA_BAN.
     */
    public static final String PATH_ASSET_CONFIG = "config/";

    public static final String PATH_ASSET_OVERSEA = "oversea/";

    /**
     * Exact model strings; matching is case-sensitive.
     */
    public static final String PHONE_MODEL_MIX_FOLD = "M2011J18C";

    public static final String PHONE_MODEL_RVL = "RVL-AL09";

    public static final String PINCH_CHAT = "pinch_chat";

    public static final int POSITIVE_CLICK_FLAG = 1;

    public static final String PREFERENCES = "Preferences";

    public static final String PRODUCTID = "product_id";

    public static final String PSI_REPORT_TIME = "psi_report_time";

    public static final String QUESTIONAIRE_ID = "questionnaireId";

    public static final String REASON = "reason";

    public static final String RECENT_AGREEMENTS = "recent_agreements";

    public static final String REQUESTSEARCHLIST = "/ccpcmd/services/dispatch/secured/CCPC/EN/vsearch/search/1";

    /**
     * Twenty is distinct from ActivityResultRequestCode's 1 to 5, so results from these launches
     * can be told apart by code.
     */
    public static final int REQUEST_CODE_DEVICE_SETTING = 20;

    public static final String RESULT_WEAR_STATE = "wear_state";

    public static final String RES_SUFFIX = "_res";

    /**
     * Same text as SharedPreferencesKeys.SALT_VALUE, so both names address one stored entry.
     */
    public static final String SALT_VALUE = "SALT_VALUE";

    public static final String SAVE_OTA_UPDATE_TIME = "SAVE_OTA_UPDATE_TIME";

    /**
     * Scale bounds 1.0 to 1.4. A factor clamped into this range keeps at least natural size and
     * grows at most 40%, so 1.6 clamps to 1.4 and 0.8 clamps to 1.0.
     */
    public static final float SCALE_MAX = 1.4f;

    public static final float SCALE_MIN = 1.0f;

    public static final String SDK_NAME = "HwMusic";

    public static final String SEACHLIST = "1";

    public static final String SEACHTAG = "seach";

    public static final String SEACH_APPNAME = "HiCare";

    public static final String SERVERADDRESS = "serverAddress";

    public static final String SHA_WITH_SALT_SN = "shaWtihSaltSn";

    public static final String SHORTCUT = "shortcut";

    /**
     * The two *_CLOSE shortcut values are both 255, while the other shortcut values are 12, 9, 6,
     * 3 and 5. A value of 255 alone does not show which shortcut group it came from.
     */
    public static final int SHORTCUTS_DOUBLE_CLICK_CLOSE = 255;

    public static final int SHORTCUTS_DOUBLE_CLICK_OPEN = 12;

    public static final int SHORTCUTS_LONG_PRESS_CLOSE = 255;

    public static final int SHORTCUTS_LONG_PRESS_SWITCH_NOISE_OFF_AWARENESS = 9;

    public static final int SHORTCUTS_LONG_PRESS_SWITCH_NOISE_ON_AWARENESS = 6;

    public static final int SHORTCUTS_LONG_PRESS_SWITCH_NOISE_ON_OFF = 3;

    public static final int SHORTCUTS_LONG_PRESS_SWITCH_NOISE_ON_OFF_AWARENESS = 5;

    public static final String SITE_CODE = "zh_CN";

    /**
     * Ends with the devId parameter and its equals sign, so a device id is concatenated directly.
     * The host in it is the same text as IntentExtra.HOST_SMARTHOME.
     */
    public static final String SMARTHOME_DEEPLINK_URL =
        "fastApp://devicehub.example/push?action=device&para=transfer_device_info_flag&devId=";

    /**
     * For example, substring(0, SN_EFFECTIVE_LENGTH) keeps the first 16 characters of a
     * 20-character string and throws StringIndexOutOfBoundsException on a string shorter than 16.
     */
    public static final int SN_EFFECTIVE_LENGTH = 16;

    public static final int SOCKET_TIME_OUT = 20;

    /**
     * 名字空格
     */
    public static final String SPACE_STRING = " ";

    public static final String SP_APP_LIST_PERMISSION = "app_list_permisson";

    /**
     * 最后连接的设备的mac地址
     */
    public static final String SP_KEY_MAC_SAVE = "SP_KEY_MAC_SAVE";

    /**
     * The Bluetooth states 3001 and 3002 are consecutive and far from the small codes elsewhere
     * here, so they cannot collide with them.
     */
    public static final int STATE_BLUETOOTTH_CLOSE = 3001;

    public static final int STATE_BLUETOOTTH_OPEN = 3002;

    public static final String SUBMITTED = "submitted";

    public static final String SUB_MODEL_ID = "sub_model_id";

    public static final String SUPPORT_INTRODUCTION_PAGE = "supportIntroductionPage";

    public static final int SUPPORT_LOCAL_FIND_ABILITY = 1;

    public static final String SUPPORT_LOCAL_FIND_DEVICE = "support_local_find";

    /**
     * An int, so a version read as text such as "11.0" needs its major part parsed before
     * comparing.
     */
    public static final int SUPPORT_PINCH_SYSTEM_EMUI_VERSION = 11;

    public static final String SUPPORT_REMOTE_DETECT = "isSupportRemoteDetect";

    public static final String SUPPORT_SMART_DETECT = "isSupportSmartDetect";

    /**
     * SWITCH_MODE_WIDGET_TYPE is 2 and THREE_MODE_EXCHANGE_WIDGET_TYPE is 1.
     */
    public static final int SWITCH_MODE_WIDGET_TYPE = 2;

    /**
     * Same text as BLOCK_TAG_ABOUT.
     */
    public static final String TAG_ABOUT = "about";

    /**
     * 主动降噪
     */
    public static final String TAG_ACTICE_NOISE_CANCEL = "active_noise_cancel";

    public static final String TAG_BIG_DATA = "big_data";

    public static final String TAG_BIG_VOLUME = "big_volume";

    public static final String TAG_BIG_VOLUME_NEW = "big_volume_new";

    public static final String TAG_BONE_VOISE_PRINT = "bone_voise_print";

    public static final String TAG_CLUB = "club";

    public static final String TAG_DELETE_DEVICE = "delete_device";

    public static final String TAG_DEVICE_SETTING = "device_setting";

    /**
     * 双连接
     */
    public static final String TAG_DUAL_CONNECT = "dual_connect";

    public static final String TAG_EARPUDS_SEARCH = "earpuds_search";

    public static final String TAG_EQMODE = "eqmode";

    public static final String TAG_FITTING_DETECT = "fittingdetect";

    public static final String TAG_FM = "fm";

    /**
     * 游戏低时延
     */
    public static final String TAG_GAME_LOW_LATENCY = "game_low_latency";

    /**
     * Tag text often differs from the field name: TAG_HDDEC holds "hd_decoder", TAG_PAIR
     * "pare_new_device", TAG_RESET "factory_reset" and TAG_RANSLATION "translation". Stored tags
     * match the text, not the name.
     */
    public static final String TAG_HDDEC = "hd_decoder";

    public static final String TAG_HDRECORD = "hdrecord";

    public static final String TAG_HDRECORD_MODE = "hdrecord_mode";

    public static final String TAG_HD_CALL = "hdcall";

    public static final String TAG_HEADSET_HEALTH_ALERT = "headset_health_alert";

    public static final String TAG_HEARING = "hearing";

    /**
     * 心率设置
     */
    public static final String TAG_HEART_RATE_SETTING = "heart_rate_setting";

    public static final String TAG_HELP = "help";

    /**
     * 隐私设置：荣耀隐私声明
     */
    public static final String TAG_HONOR_PRIVACY_STATEMENT = "honor_privacy_statement";

    public static final String TAG_HONOR_USER_AGREEMENT = "honor_user_agreement";

    public static final String TAG_IS_HIDE_AUDIO_SWITCH = "is_hide_audio_switch";

    public static final String TAG_LARGE_EAR_MODE = "large_ear_mode";

    public static final String TAG_LENS_OR_HEADSET = "lens_or_headset";

    public static final String TAG_MORNING_GREETING = "morning_greeting";

    public static final String TAG_MUSIC_CLOUD_DEVICE = "cloud_device";

    public static final String TAG_MUSIC_RECONIZE = "music_reconize";

    /**
     * 噪音管理
     */
    public static final String TAG_NOICE_CONTROL = "noice_control";

    /**
     * 噪音管理-老版本
     */
    public static final String TAG_OLD_NOICE_CONTROL = "old_noice_control";

    public static final String TAG_PAIR = "pare_new_device";

    public static final String TAG_PROMPT_LANGUAGE = "prompt_language";

    public static final String TAG_PSI_DATA = "psi_data";

    /**
     * Holds "qualitymode", which is distinct from TAG_SOUND_QUELITY's "sound_quality".
     */
    public static final String TAG_QUELITYMODE = "qualitymode";

    public static final String TAG_QUICK_REMINDER = "quick_reminder";

    public static final String TAG_RANSLATION = "translation";

    public static final String TAG_RESET = "factory_reset";

    public static final String TAG_ROC_LOCK = "roc_lock";

    public static final String TAG_SERVICE_CARD = "service_card";

    public static final String TAG_SETTING = "setting";

    public static final String TAG_SET_NOISE_CANCEL = "set_noise_cancel";

    public static final String TAG_SHORT_AUDIO = "short_audio";

    public static final String TAG_SHOW_AUDIO_CONNECT_CENTER = "audio_connect_center";

    /**
     * 增强通话音量
     */
    public static final String TAG_SMART_CALL_VOLUME = "smart_call_volume";

    public static final String TAG_SMART_GAME_LOW_LATENCY = "smart_game_low_latency";

    public static final String TAG_SMART_GREETING = "smart_greeting";

    public static final String TAG_SOUND_QUELITY = "sound_quality";

    /**
     * 防丢提醒
     */
    public static final String TAG_SUPER_REMIND = "super_remind";

    public static final String TAG_SWITCH_AND_IMAGE = "switch_and_image";

    public static final String TAG_SWITCH_BUTTON = "switch_button";

    public static final String TAG_TOUCHSETTING = "touchsettings";

    public static final String TAG_UPDATE = "update";

    /**
     * 佩戴检测
     */
    public static final String TAG_WEAR_DETECTION = "wear_detection";

    public static final int THREE_MODE_EXCHANGE_WIDGET_TYPE = 1;

    /**
     * A long literal, so arithmetic with it is done in long.
     */
    public static final long TIME_DURATION_SWITCH = 100L;

    public static final long TIME_OF_SHOW_NEW_VIEWTION = 604800L;

    public static final String TIP_FIT_TEST = "Tip fit test";

    public static final String TITLE_RES = "titleRes";

    public static final String TONE_QUELITY = "Audio quality";

    public static final int TWELVE_GRID_SCREEN_WIDTH = 840;

    /**
     * TYPE_CARD and TYPE_ENTER are both 1, TYPE_SWITCH and TYPE_LEAVE are both 2, and TYPE_CLICK
     * is 3. A value alone does not say which of these groups it belongs to.
     */
    public static final int TYPE_CARD = 1;

    public static final int TYPE_CLICK = 3;

    public static final int TYPE_ENTER = 1;

    public static final int TYPE_LEAVE = 2;

    public static final int TYPE_SWITCH = 2;

    public static final String UPDATE = "Update";

    /**
     * The scheme prefix with its colon. Concatenated with a package name it gives an opaque URI
     * string such as "package:com.example.app".
     */
    public static final String URI_PACKAGE = "package:";

    public static final String USER_AVATAR_URI = "user_avatar_uri";

    public static final String USER_COUNTRY_CODE = "user_country_code";

    public static final String USER_DISPLAY_NAME = "user_display_name";

    public static final String USER_ID_TOKEN = "user_id_token";

    public static final String USER_IS_LOGIN = "user_is_login";

    public static final String USER_OPEN_ID = "user_open_id";

    public static final String VASSISTANT_VERSION_NAME = "11.0.12.200";

    public static final int VERSION_CODES_P = 28;

    /**
     * View types 0, 1 and 2.
     */
    public static final int VIEW_TYPE_MORE = 2;

    public static final int VIEW_TYPE_ONE = 1;

    public static final int VIEW_TYPE_ZERO = 0;

    public static final String VOICE_WAKEUP = "voice_wakeup";

    /**
     * Here "0" is on and "1" is off, the reverse of FM_STATE_ON and FM_STATE_OFF, where on is 1.
     */
    public static final String WATCH_COVER_OFF = "1";

    public static final String WATCH_COVER_ON = "0";

    /**
     * Same text as TAG_WEAR_DETECTION.
     */
    public static final String WEAR_DETECTION = "wear_detection";

    public static final String WEEK_STAT = "weekStat";

    public static final String YEAR_STAT = "yearStat";

    /**
     * A holder for a single key, reached as Constants.UIType.GENESIS_UI_TYPE.
     */
    public static final class UIType {
        /**
         * SP里面存放的UI类型的标识
         */
        public static final String GENESIS_UI_TYPE = "genesis_ui_type";
    }

    /**
     * Loading this class runs reflection: CLASS_SYSTEM_PROPERTIES is resolved from CLASS_NAME, and
     * METHOD_GET, METHOD_SET and METHOD_GET_BOOLEAN are looked up on it. Static fields initialize
     * in text order, so the Class field must stay above the Method fields, or the lookups would
     * receive its unset value. Reading only a String constant from here is inlined and does not
     * load the class, so the lookups run the first time a non-constant field is touched.
     */
    public static final class SystemConstants {
        /**
         * 查找手机应用的包名
         */
        public static final String FIND_MY_PHONE_PACKAGE_NAME = "com.huawei.android.findmyphone";

        /**
         * EMUI
         */
        public static final String KEY_VERSION_EMUI = "ro.build.version.emui";

        /**
         * MIUI
         */
        public static final String KEY_VERSION_MIUI = "ro.miui.ui.version.name";

        /**
         * OPPO
         */
        public static final String KEY_VERSION_OPPO = "ro.build.version.opporom";

        /**
         * VIVO
         */
        public static final String KEY_VERSION_VIVO = "ro.vivo.os.version";

        /**
         * SMARTISAN
         */
        public static final String KEY_VERSION_SMARTISAN = "ro.smartisan.version";

        /**
         * android 系统的类名
         */
        public static final String CLASS_NAME = "android.os.SystemProperties";

        /**
         * hw_mc.famanager.servicecenter_enable
         */
        public static final String SERVICE_CENTER_ENABLE = "hw_mc.famanager.servicecenter_enable";

        /**
         * EMUI 系统的类名
         */
        public static final String EMUI_CLASS_NAME = "com.huawei.android.os.SystemPropertiesEx";

        /**
         * get
         */
        public static final String GET = "get";

        /**
         * set
         */
        public static final String SET = "set";

        /**
         * getBoolean
         */
        public static final String GET_BOOLEAN = "getBoolean";

        /**
         * INTENT_ACTION_MAIN
         */
        public static final String INTENT_ACTION_MAIN = "android.intent.action.MAIN";

        /**
         * HUAWEI
         */
        public static final String HUAWEI = "HUAWEI";

        /**
         * HONOR
         */
        public static final String HONOR = "HONOR";

        /**
         * 获取系统属性的类
         */
        public static final Class<?> CLASS_SYSTEM_PROPERTIES = ClassUtils.forName(CLASS_NAME);

        /**
         * get方法
         */
        public static final Method METHOD_GET = ClassUtils.getMethod(CLASS_SYSTEM_PROPERTIES, GET, String.class,
            String.class);

        /**
         * set方法
         */
        public static final Method METHOD_SET = ClassUtils.getMethod(CLASS_SYSTEM_PROPERTIES, SET, String.class,
            String.class);

        /**
         * getBoolean方法
         */
        public static final Method METHOD_GET_BOOLEAN =
            ClassUtils.getMethod(CLASS_SYSTEM_PROPERTIES, GET_BOOLEAN, String.class, boolean.class);

        /**
         * 手机颜色
         */
        public static final String RO_CONFIG_HW_TINT = "ro.config.hw_tint";

        /**
         * EMUI 版本
         */
        public static final String RO_BUILD_VERSION_EMUI = "ro.build.version.emui";

        /**
         * 系统属性Key值： manufacturer，厂商
         */
        public static final String MANUFACTURER_KEY = "ro.product.manufacturer";

        /**
         * 电子墨水屏配置
         */
        public static final String KEY_EINK_SUPPORT = "hw_sc.eink.support.mode";

        /**
         * 不支持电子墨水屏
         */
        public static final int VALUE_EINK_UNSUPPORT = 0;

        /**
         * ROM_* and MAGIC_UI are upper case, so mixed-case text matches them only after
         * toUpperCase or through equalsIgnoreCase.
         */
        public static final String ROM_MIUI = "MIUI";

        public static final String ROM_EMUI = "EMUI";

        public static final String ROM_OPPO = "OPPO";

        public static final String ROM_VIVO = "VIVO";

        public static final String ROM_SMARTISAN = "SMARTISAN";

        /**
         * 华为鸿蒙系统的版本
         */
        public static final String HARMONY_OS_VERSION = "hw_sc.build.platform.version";

        /**
         * MAGIC_UI lacks the ROM_ prefix of its neighbours but is the same kind of upper-case
         * name.
         */
        public static final String MAGIC_UI = "MAGICUI";

        public static final String ROM_FLYME = "FLYME";

        public static final String ROM_QIKU = "QIKU";

        /**
         * 默认版本
         */
        public static final String DEFAULT_VERSION = "0";

        /**
         * MARKET_URI_START
         */
        public static final String MARKET_URI_START = "market://details?id=";

        /**
         * 属性列表
         */
        public static final Set<String> PROP_PARAM_WHITE_LIST = new HashSet<String>() {
            {
                // PROP_PARAM_WHITE_LIST is an anonymous HashSet subclass filled by an instance
                // initializer as the field is set, so it holds these five property keys.
                // RO_BUILD_VERSION_EMUI has the same text as KEY_VERSION_EMUI, so
                // contains(RO_BUILD_VERSION_EMUI) is true, while HARMONY_OS_VERSION,
                // MANUFACTURER_KEY and RO_CONFIG_HW_TINT are not in the set.
                add(KEY_VERSION_EMUI);
                add(KEY_VERSION_MIUI);
                add(KEY_VERSION_OPPO);
                add(KEY_VERSION_SMARTISAN);
                // Each add uses a compile-time constant, so its value exists before this
                // initializer runs, whatever the field order.
                add(KEY_VERSION_VIVO);
            }
        };
    }

    /**
     * SportStatus codes are written in hex but are simply 0 to 4, one per phase, with no gaps.
     */
    public static final class SportStatus {
        /**
         * 运动开始
         */
        public static final int SPORT_STATUS_STARTED = 0x00;

        /**
         * 运动暂停
         */
        public static final int SPORT_STATUS_PAUSED = 0x01;

        /**
         * 运动中
         */
        public static final int SPORT_STATUS_RUNNING = 0x02;

        /**
         * 运动恢复
         */
        public static final int SPORT_STATUS_RESUMED = 0x03;

        /**
         * 运动完成
         */
        public static final int SPORT_STATUS_STOPPED = 0x04;
    }

    /**
     * 通用的Const常量
     */
    public static final class IntentExtra {
        /**
         * ACTION
         */
        public static final String ACTION = "action";

        /**
         * SELF_SERVICE_HELP_ACTIVITY
         */
        public static final String SELF_SERVICE_HELP_ACTIVITY = "com.huawei.audiodevicekit.selfservice.ui.HelpActivity";

        /**
         * FAQ标题
         */
        public static final String KEY_FAQ_TITLE = "faqTitle";

        /**
         * prodId
         */
        public static final String KEY_FAQ_PRODID = "prodId";

        /**
         * faqFlag
         */
        public static final String KEY_FAQ_FLAG = "faqFlag";

        /**
         * nps_site_code
         */
        public static final String NPS_SITE_CODE = "nps_site_code";

        /**
         * 获取mcc国家码
         */
        public static final String LATEST_MCC_COUNTRY_CODE = "mcc_country_code";

        /**
         * Ends in a hyphen, so joining a suffix gives, for example, "action-" + "x" = "action-x".
         * It also begins with the same text as ACTION ("action").
         */
        public static final String ACTION_START = "action-";

        /**
         * 智慧生活APP的包名
         */
        public static final String SMART_HOME_PACKAGE_NAME = "com.huawei.smarthome";

        /**
         * FROM_APP, FROM_MINUS and FROM_HEALTH share the camel-case "from" prefix.
         * FROM_NECKHEALTHREMINDER is all lower case without it, so a prefix check on "from" would
         * miss it.
         */
        public static final String FROM_APP = "fromApp";

        public static final String FROM_MINUS = "fromMinus";

        public static final String FROM_HEALTH = "fromHealth";

        public static final String FROM_NECKHEALTHREMINDER = "neckhealthreminder";

        /**
         * 智慧生活APP跳转的key：
         */
        public static final String FROM_NECKHEALTH_KEY = "DPLINK_TYPE";

        /**
         * 国家码
         */
        public static final String EXTRA_COUNTRY_CODE = "countryCode";

        /**
         * 语言
         */
        public static final String EXTRA_LANGUAGE = "language";

        /**
         * deviceName
         */
        public static final String EXTRA_DEVICE_NAME = "deviceName";

        /**
         * deviceId
         */
        public static final String EXTRA_DEVICE_ID = "deviceId";

        /**
         * pageName
         */
        public static final String EXTRA_PAGE_NAME = "pageName";

        /**
         * pageInfo
         */
        public static final String EXTRA_PAGE_INFO = "pageInfo";

        /**
         * questions
         */
        public static final String EXTRA_QUESTIONS = "questions";

        /**
         * subscript
         */
        public static final String EXTRA_SUBSCRIPT = "subscript";

        /**
         * firmwareVersion
         */
        public static final String EXTRA_FIRMWAREVERSION = "FirmwareVersion";

        /**
         * action
         */
        public static final String EXTRA_ACTION = "action";

        /**
         * mac地址
         */
        public static final String EXTRA_MAC = "mac";

        /**
         * menuParameter
         */
        public static final String EXTRA_MENUCONFIG = "menuParameter";

        /**
         * modelId
         */
        public static final String EXTRA_MODELKEY = "modelId";

        /**
         * productId
         */
        public static final String EXTRA_PRODUCTKEY = "productId";

        /**
         * subProdId
         */
        public static final String EXTRA_SUBPRODID = "subProdId";

        /**
         * subModelId
         */
        public static final String EXTRA_SUBMODELID = "subModelId";

        /**
         * isrouter
         */
        public static final String EXTRA_ISROUTER = "isrouter";

        /**
         * surveyid
         */
        public static final String EXTRA_SURVEYID = "surveyid";

        /**
         * cardData
         */
        public static final String EXTRA_CARD_DATA = "cardData";

        /**
         * 设备图片地址
         */
        public static final String EXTRA_DEVICE_LOGO = "device_img_url";

        /**
         * otherDevice
         */
        public static final String EXTRA_OTHERDEVICE = "otherDevice";

        /**
         * 华为OPENID
         */
        public static final String EXTRA_HW_OPEN_ID = "hw_open_id";

        /**
         * Snake-case key, unlike the camel-case EXTRA_* keys above it; the text is matched
         * exactly.
         */
        public static final String EXTRA_DEVICE_CONTROL_PROFILE_CONFIG = "device_control_profile_config";

        /**
         * ADD_NEW_DEVICE
         */
        public static final String EXTRA_ADD_NEW_DEVICE = "add_new_device";

        /**
         * laboratory
         */
        public static final String EXTRA_LABORATORY = "laboratory";

        /**
         * Scheme name only, without "://", so building a URI needs the separator added.
         */
        public static final String SCHEME_HILINK = "hilink";

        /**
         * 智慧生活的host
         */
        public static final String HOST_SMARTHOME = "devicehub.example";

        /**
         * 是否从快捷方式进入
         */
        public static final String EXTRA_FROM_SHORTCUT = "isFromShortcut";

        /**
         * EXTRA_IS_SPP_CONNECTED
         */
        public static final String EXTRA_IS_SPP_CONNECTED = "isSppConnected";

        /**
         * 商品编码
         */
        public static final String OFFERINGCODE = "offeringCode";

        /**
         * The int value carried under KEY_FAQ_FLAG, not a key itself.
         */
        public static final int SHARK_FAQ_FLAG = 2;

        /**
         * Camel-case flag key, matched exactly.
         */
        public static final String EXTRA_FROM_AUDIO_GENESIS = "isFromAudioGenesis";

        public static final String EXTRA_USER_EXPERIENCE_FLAG = "user_experience_flag";

        /**
         * 打开FM开关
         */
        public static final String EXTRA_TURN_ON_FM_SWITCH = "turn_on_fm_switch";

        /**
         * 音乐是否正在播放
         */
        public static final String SPATIAL_AUDIO_IS_MUSIC_PLAYING_KEY = "isMusicPlaying";

        /**
         * SUPPORT_RECORD and SUPPORT_RECORD_V3 are distinct keys; one does not prefix-match the
         * other under equals.
         */
        public static final String SUPPORT_RECORD = "isSupportRecord";

        public static final String SUPPORT_RECORD_V3 = "isSupportRecordV3";

        /**
         * Exact model string; matching is case-sensitive.
         */
        public static final String SAHRK_LOW_DEVICE_MODEL = "CM-SHK09";

        public static final String EXTRA_DIRECT_START_LOG_COLLECTION = "direct_start_log_collection";

        /**
         * 设备类型
         */
        public static final String DEVICE_TYPE = "device_type";
        /**
         * Written in upper case with underscores, unlike most keys here; the text must be kept
         * exactly.
         */
        public static final String EXTRA_IS_START_FROM_GESTURE_DIALOG = "IS_START_FROM_GESTURE_DIALOG";

        /**
         * 设备列表 从设备卡片点击进入
         */
        public static final String FROM_DEVICE_CARD_CLICK = "isClick";
        /**
         * DEV_ID ("devId") differs from EXTRA_DEVICE_ID ("deviceId"), so a value put under one is
         * not found under the other.
         */
        public static final String DEV_ID = "devId";
        /**
         * Same text as EXTRA_OTHERDEVICE. Intent extras are keyed by string, so putting both into
         * one intent leaves a single entry holding the later value.
         */
        public static final String OTHER_DEVICE = "otherDevice";

        /**
         * Camel-case key "isFrom", distinct from FROM_WHERE's snake-case text.
         */
        public static final String DEVICE_FROM_KEY = "isFrom";
        public static final String EXTRA_SHOW_GESTURE_GUIDANCE = "show_gesture_guidance";
        /**
         * 备注设备名称
         */
        public static final String DEVICE_NEW_NAME = "device_new_name";
        /**
         * Snake-case key for a property map, matched exactly.
         */
        public static final String EXTRA_CURRENT_DEVICE_PROPERTY_MAP = "current_device_property_map";
        public static final String EXTRA_ACTION_ROUTER_MODE_SWITCH = "action_router_mode_switch";
        /**
         * "devType" differs from DEVICE_TYPE's "device_type", so the two never address the same
         * extra.
         */
        public static final String DEV_TYPE = "devType";
        /**
         * "fromShortcut" differs from EXTRA_FROM_SHORTCUT's "isFromShortcut", so a flag stored
         * under one is not read back under the other.
         */
        public static final String FROM_SHORTCUT = "fromShortcut";
        public static final String FROM_WHERE = "from_where";
        public static final String FROM_SYSTEM_UI = "fromSystemUi";
        public static final String EXTEND_PARAM = "extendParam";

        /**
         * Snake-case visibility key, matched exactly.
         */
        public static final String ABOUT_VISIBLE = "about_visible";
    }

    /**
     * Model ids are six-character strings of digits and upper-case letters compared as text, so a
     * lower-case "00003b" would not equal ROC.
     */
    public static final class ModelIds {
        /**
         * FIJI
         */
        public static final String FIJI = "000122";

        /**
         * FIJI LITE
         */
        public static final String FIJILITE = "000139";

        /**
         * ROC
         */
        public static final String ROC = "00003B";

        /**
         * M1
         */
        public static final String M1 = "00003C";

        /**
         * HERO
         */
        public static final String HERO = "000129";

        /**
         * HEROE
         */
        public static final String HEROE = "000135";

        /**
         * OTTER
         */
        public static final String OTTER = "000124";

        /**
         * OTTER_HONOR
         */
        public static final String OTTER_HONOR = "000125";

        /**
         * ORANGE
         */
        public static final String ORANGE = "00013D";

        /**
         * RHEIN
         */
        public static final String RHEIN = "00012F";
    }

    /**
     * 产品名称
     */
    public static final class ProductName {
        /**
         * FIJI_LITE
         */
        public static final String FIJI_LITE = "HUAWEI Eyewear";

        /**
         * ROC
         */
        public static final String ROC = "FreeBuds Studio";

        /**
         * M1
         */
        public static final String M1 = "FreeBuds Pro";

        /**
         * HERO
         */
        public static final String HERO = "HUAWEI FreeBuds 4";

        /**
         * HEROE
         */
        public static final String HEROE = "HUAWEI FreeBuds 4E";

        /**
         * OTTER
         */
        public static final String OTTER = "HUAWEI FreeBuds 4i";

        /**
         * OTTER_HONOR
         */
        public static final String OTTER_HONOR = "荣耀 Earbuds 2 SE";

        /**
         * PUFFER
         */
        public static final String PUFFER = "HUAWEI FreeBuds SE";

        /**
         * FIJI
         */
        public static final String FIJI = "Eyewear II";

        /**
         * SHARK
         */
        public static final String SHARK = "Freebuds 3";

        /**
         * WALRUS
         */
        public static final String WALRUS = "HUAWEI FreeBuds 3i";

        /**
         * CM530
         */
        public static final String CM530 = "HUAWEI FreeGo";

        /**
         * RHEIN
         */
        public static final String RHEIN = "RHEIN";

        /**
         * COOPER
         */
        public static final String COOPER = "Cooper";

        /**
         * NILE
         */
        public static final String NILE = "FreeLace Pro";

        /**
         * WALRUS_Honor_Home
         */
        public static final String WALRUS_HONOR = "HONOR FlyPods 3";

        /**
         * WALRUS_Honor_Overseas
         */
        public static final String WALRUS_HONOR_OVERSEA = "HONOR Magic Earbuds";
    }

    /**
     * 产品ID
     */
    public static final class ProductIds {
        /**
         * FIJI
         */
        public static final String FIJI_PRODUCTID = "ZC02";

        /**
         * HEALTH_NEMO_PRODUCTID, NEMO_PRODUCTID and NEMO_COMMON_PRODUCTID are three distinct
         * values, so a check meant for all of them must test each one.
         */
        public static final String HEALTH_NEMO_PRODUCTID = "2KFA";

        /**
         * M1
         */
        public static final String M1_PRODUCTID = "ZA07";

        /**
         * SHARK
         */
        public static final String SHARK_PRODUCTID = "004O";

        /**
         * HEROE
         */
        public static final String HEROE_PRODUCTID = "ZAA4";

        /**
         * A four-character id like the others, compared by exact text.
         */
        public static final String EVIAN_PRODUCTID = "ZCA0";

        /**
         * HERO
         */
        public static final String HERO_PRODUCTID = "ZA09";

        /**
         * OTTER
         */
        public static final String OTTER_PRODUCTID = "ZA08";

        /**
         * OTTER_HONOR
         */
        public static final String OTTER_HONOR_PRODUCTID = "ZB05";

        public static final String WALRUS_HUWEI_3E_PRODUCTID = "ZA0*undefine*";

        /**
         * The WALRUS_* ids are distinct four-character strings, each matched on its own.
         */
        public static final String WALRUS_HUWEI_3I_PRODUCTID = "ZA02";

        public static final String WALRUS_HONOR_OVERSEA_PRODUCTID = "ZB04";

        public static final String WALRUS_HONOR_HOME_PRODUCTID = "ZB02";

        /**
         * ROC
         */
        public static final String ROC_PRODUCTID = "ZA06";

        /**
         * Four-character id compared by exact text.
         */
        public static final String NILE_PRODUCTID = "ZA04";

        /**
         * SAGA
         */
        public static final String SAGA_PRODUCTID = "ZAAA";

        /**
         * ORANGE
         */
        public static final String ORANGE_PRODUCTID = "ZAA9";

        /**
         * ORANGE  专业增强版
         */
        public static final String ORANGE_UPGRADE_PRODUCTID = "ZAAD";

        /**
         * CM530
         */
        public static final String CM530_PRODUCTID = "ZA01";

        /**
         * HONEY
         */
        public static final String HONEY_PRODUCTID = "ZAAB";

        /**
         * PUFFER
         */
        public static final String PUFFER_PRODUCTID = "ZAA1";

        /**
         * RHEIN
         */
        public static final String RHEIN_PRODUCTID = "ZAA2";

        /**
         * Differs from NEMO_COMMON_PRODUCTID ("ZAA6" against "ZAA7").
         */
        public static final String NEMO_PRODUCTID = "ZAA6";

        /**
         * NEMO
         */
        public static final String NEMO_COMMON_PRODUCTID = "ZAA7";

        /**
         * COOPER
         */
        public static final String COOPER_PRODUCTID = "ZAA0";
    }

    /**
     * Each offering code is "OFFE" followed by eight digits, twelve characters in all, and no two
     * are equal.
     */
    public static final class ProductOfferingCode {
        /**
         * Compared as text, so leading zeros in the digits stay significant.
         */
        public static final String FREEBUDS_OFFERINGCODE = "OFFE00084378";

        public static final String FREEBUDS3E_OFFERINGCODE = "OFFE00113769";

        public static final String FREEBUDS3I_OFFERINGCODE = "OFFE00171064";

        public static final String WALRUS_OFFERINGCODE = "OFFE00128891";

        public static final String MERMAID_OFFERINGCODE = "OFFE00119756";

        public static final String CM530_OFFERINGCODE = "OFFE00084433";

        public static final String NILE_OFFERINGCODE = "OFFE00145126";
    }

    /**
     * A result handler tells launches apart only by these codes (1 to 5). A new code needs a value
     * not already used here or by REQUEST_CODE_DEVICE_SETTING (20).
     */
    public static final class ActivityResultRequestCode {
        /**
         * 开始club模块的requestcode，不要改变常量值
         */
        public static final int CLUB_REQUEST_CODE = 1;

        /**
         * 开始耳机查找模块的requestcode，不要改变常量值
         */
        public static final int EAR_PUDS_SEARCH_REQUEST_CODE = 2;

        /**
         * 开始nps模块的requestcode，不要改变常量值
         */
        public static final int NPS_REQUEST_CODE = 3;

        /**
         * 开始HEALTH_ALERT_REQUEST_CODE 的requestcode，不要改变常量值
         */
        public static final int HEALTH_ALERT_REQUEST_CODE = 4;

        /**
         * 耳机清洁的requestcode
         */
        public static final int HEADPHONES_CLEANING_REQUEST_CODE = 5;
    }

    /**
     * Nps keys and codes; SERVER_ADDRESS and EXTRA_QUESTIONS here hold the same text as the
     * top-level SERVERADDRESS and EXTRA_QUESTIONS.
     */
    public static final class Nps {
        /**
         * Snake-case key, distinct from AUDIO_HW_IS_OVERSEA's "isOversea".
         */
        public static final String IS_OVER_SEA_FROM = "is_over_sea";

        /**
         * NpsDataManager
         */
        public static final String NPSDATAMANAGER = "NpsDataManager";

        /**
         * SN
         */
        public static final String SN = "sn";

        /**
         * FIRMWARE
         */
        public static final String FIRMWARE = "firmware";

        /**
         * MODEL
         */
        public static final String MODEL = "model";

        /**
         * NPSANSWERS
         */
        public static final String NPSANSWERS = "answers";

        /**
         * EXTRA_QUESTIONS
         */
        public static final String EXTRA_QUESTIONS = "questions";

        /**
         * SERVERADDRESS
         */
        public static final String SERVER_ADDRESS = "serverAddress";

        /**
         * DEVICE_TYPE_SUFFIX
         */
        public static final String DEVICE_TYPE_SUFFIX = "_type";

        /**
         * NPS_ACTIVATION_SUFFIX
         */
        public static final String NPS_ACTIVATION_SUFFIX = "_activation_time";

        /**
         * NPS_REPEAT_RESPONSE
         */
        public static final String NPS_REPEAT_RESPONSE = "305003";

        /**
         * NPS_NONE_RESPONSE
         */
        public static final String NPS_NONE_RESPONSE = "302002";

        /**
         * GET_NPS_BEAN_FAIL
         */
        public static final int GET_NPS_BEAN_FAIL = 0;

        /**
         * GET_NPS_BEAN_SUCCESS
         */
        public static final int GET_NPS_BEAN_SUCCESS = 1;

        /**
         * GET_NPS_BEAN_FROM_CACHE_SUCCESS
         */
        public static final int GET_NPS_BEAN_FROM_CACHE_SUCCESS = 2;

        /**
         * NPS_COUNTRY_LIST, NPS_PRIVACY_LINK and NPS_PRIVACY_STATUS share the "nps_" prefix with
         * NPS_COUNTRY_URL.
         */
        public static final String NPS_COUNTRY_LIST = "nps_country_list";

        public static final String NPS_PRIVACY_LINK = "nps_privacy_link";

        public static final String NPS_PRIVACY_STATUS = "nps_privacy_status";

        /**
         * 获取NPS地区URL
         */
        public static final String NPS_COUNTRY_URL = "nps_country_url";
    }

    /**
     * 隐私声明等文本类型
     */
    public static final class PrivacyStatement {
        /**
         * TEXT_PRIVACY_TYPE
         */
        public static final int TEXT_PRIVACY_TYPE = 1;

        /**
         * 开源声明
         */
        public static final int TEXT_OPEN_SOURCE_TYPE = 2;

        /**
         * 荣耀隐私声明
         */
        public static final int TEXT_HONOR_PRIVACY_STATEMENT_TYPE = 4;

        /**
         * The PrivacyStatement int types cover every number from 0 to 18 exactly once across
         * nineteen fields, so a new text type needs 19 or more to stay distinct.
         */
        public static final int TEXT_REMOTE_DETECTION_TYPE = 3;

        /**
         * 荣耀用户协议
         */
        public static final int TEXT_HONOR_USER_AGREEMENT_TYPE = 5;

        public static final int TEXT_REMOTE_USER_TYPE = 6;

        public static final int TEXT_REMOTE_PRIVACY_TYPE = 7;

        public static final int TEXT_NPS_REMOTE_DETECTION_TYPE = 8;

        public static final int TEXT_CERVICAL_HEALTH_PRIVACY_TYPE = 9;

        public static final int TEXT_PERSONAL_INFORMATION_COLLECTION = 10;

        public static final int TEXT_THIRD_PARTIES_INFORMATION = 11;

        public static final int TEXT_USER_TYPE = 0;

        /**
         * At 18 this is the highest type here.
         */
        public static final int SMART_HOME_HEALTH_CARE_STATEMENT_PRIVACY = 18;

        public static final int AUDIO_APP_TEXT_USER_TYPE = 12;

        public static final int AUDIO_APP_TEXT_PRIVACY_TYPE = 13;

        public static final int AUDIO_APP_TEXT_REMOTE_USER_TYPE = 14;

        public static final int AUDIO_APP_TEXT_REMOTE_PRIVACY_TYPE = 15;
        /**
         * 远程版本的个人信息收集页面
         */
        public static final int TEXT_REMOTE_PERSONAL_INFORMATION_COLLECTION = 16;

        /**
         * 远程版本的第三方信息共享
         */
        public static final int TEXT_REMOTE_THIRD_PARTIES_INFORMATION = 17;

        /**
         * TEXT_TITLE, TEXT_TYPE and URL_ADDRESS are keys, unlike the int type codes above them.
         */
        public static final String TEXT_TITLE = "title";

        public static final String TEXT_TYPE = "textType";

        public static final String URL_ADDRESS = "urlAddress";
    }

    /**
     * DoryMarlin mixes several code sets with overlapping numbers: the switch types run 1 to 6,
     * the data kinds HEART_RATE and TEMPERATURE are 1 and 2, the switch states are 0 to 2 and the
     * data types are 1 to 3.
     */
    public static final class DoryMarlin {
        /**
         * Equals TEMPERATURE (2), so the two can only be told apart by which code set the caller
         * is reading.
         */
        public static final int HEART_RATE_HIGH_PERFORMANCE_SWITCH_TYPE = 2;

        /**
         * 体温
         */
        public static final int TEMPERATURE = 2;

        /**
         * The increase-alarm switch type is 3 and its value type is 4; the decrease pair below is
         * 5 and 6.
         */
        public static final int HEART_RATE_INCREASE_ALARM_SWITCH_TYPE = 3;

        /**
         * 心率
         */
        public static final int HEART_RATE = 1;

        public static final int HEART_RATE_INCREASE_ALARM_TYPE = 4;

        public static final int HEART_RATE_DECREASE_ALARM_SWITCH_TYPE = 5;

        public static final int HEART_RATE_DECREASE_ALARM_TYPE = 6;

        /**
         * Six ascending entries in steps of 10, from index 0 = 100 to index 5 = 150, so index i
         * holds 100 + 10 * i. An array field is not a compile-time constant: callers share this
         * one array object.
         */
        public static final int[] HEART_RATE_HIGH_RANGE = {100, 110, 120, 130, 140, 150};

        /**
         * Three descending entries in steps of 5, so index i holds 50 - 5 * i; index 2 gives 40.
         */
        public static final int[] HEART_RATE_LOW_RANGE = {50, 45, 40};

        /**
         * The measure switch states are close 0, smart 1 and real 2, so a never-set int reads as
         * closed.
         */
        public static final int HEALTH_MEASURE_SWITCH_STATE_CLOSE = 0;

        public static final int HEALTH_MEASURE_SWITCH_STATE_SMART = 1;

        public static final int HEALTH_MEASURE_SWITCH_STATE_REAL = 2;

        /**
         * 实时数据
         */
        public static final int HEALTH_REAL_DATA_TYPE = 1;

        /**
         * 最新数据
         */
        public static final int HEALTH_LATEST_DATA_TYPE = 2;

        /**
         * 当前数据
         */
        public static final int HEALTH_CURRENT_DATA_TYPE = 3;
        /**
         * Shares the value 1 with HEART_RATE and HEALTH_REAL_DATA_TYPE; the number alone does not
         * show which set it belongs to.
         */
        public static final int HEALTH_MEASURE_SWITCH_TYPE = 1;
    }

    /**
     * Keys for the red-dot markers, one per page.
     */
    public static final class PlugRedRemind {
        /**
         * 页面红点标志位
         */
        public static final String PINCH_RED = "pinchRed";

        /**
         * Camel-case key, matched exactly.
         */
        public static final String NOICECONTROL_RED = "noiceControlRed";

        public static final String MORNING_RED = "morningRed";

        public static final String QUICK_RED = "quickRed";
    }

    /**
     * The indices here are positions in arrays or lists: FILTER_EVENT_INDEX 0, FILTER_TIME_INDEX 1
     * and FILTER_RESULT_INDEX 2, with DICTIONARY_CHECK_INDEX 0 and REPORT_INFO_INDEX 1 as a
     * separate pair.
     */
    public static final class DotCheck {
        /**
         * 词典比较
         */
        public static final String INTENT_DICTIONARY_CHECK_VALUES = "dictionaryCheckValues";

        /**
         * 词典比较结果
         */
        public static final String FAIL_LOWERCASE = "fail";

        /**
         * 词典
         */
        public static final int DICTIONARY_CHECK_INDEX = 0;

        public static final String HUAWEI_FILEMANAGER_PACKAGE_NAME = "com.huawei.filemanager";

        public static final String HUAWEI_FILEMANAGER_CLASS_NAME = "com.huawei.hidisk.filemanager.FileManager";

        public static final int FILTER_EVENT_INDEX = 0;

        public static final int FILTER_TIME_INDEX = 1;

        public static final int FILTER_RESULT_INDEX = 2;

        /**
         * "FAIL" is upper case while FAIL_LOWERCASE is "fail", so equals tells them apart and
         * equalsIgnoreCase treats them as one.
         */
        public static final String FAIL = "FAIL";

        public static final String PASS = "PASS";

        /**
         * ALL, YES and NO are Chinese-language display labels compared by exact text.
         */
        public static final String ALL = "全部";

        public static final String YES = "是";

        public static final String NO = "否";

        /**
         * Begins with an underscore, so it is appended after another string;
         * DICTIONARY_VERSION_CODE is the same text without it.
         */
        public static final String DICTIONARY_VERSION_CODE_KEY = "_dictionary_version_code";

        public static final String DICTIONARY_VERSION_CODE = "dictionary_version_code";

        public static final int REPORT_INFO_INDEX = 1;
    }

    /**
     * Keys and values for skins, screens and decoration themes, matched as exact snake-case or
     * lower-case text.
     */
    public static final class PersonalDress {
        public static final String PERSONAL_SKIN = "personal_skin";

        public static final String SKIN_DEFAULT = "skin_default";

        /**
         * SKIN_RED and SKIN_BLUE are bare colour words, not prefixed like SKIN_DEFAULT.
         */
        public static final String SKIN_RED = "red";

        public static final String SKIN_BLUE = "blue";

        public static final String SCREEN_DEFAULT = "screen_default";

        public static final String SCREEN_PERMEATE = "screen_permeate";

        public static final String SCREEN_LISTEN = "screen_listen";

        public static final String SPLASH_SCREEN_BG = "splash_screen_bg";

        public static final String DECORATION_THEME = "decoration_theme";

        public static final String DECORATION_DEFAULT = "decoration_default";

        public static final String DECORATION_SPRING = "decoration_spring";

        public static final String DECORATION_MIDAUTUMN = "decoration_midautumn";

        public static final String DECORATION_CHRISTMAS = "decoration_christmas";
    }

    /**
     * The codes 0xA001 to 0xA00A are ten consecutive values (40961 to 40970), and
     * GETTING_LOG_RESULT is 0xB001 (45057). All eleven are distinct, so a switch over them has no
     * clashing labels.
     */
    public static final class GettingLog {
        /**
         * 获取文件列表
         */
        public static final int GETTING_LOG_FILE_LIST = 0xA001;

        /**
         * Sits between the file-list code 0xA001 and 0xA003; inserting a code means picking an
         * unused value, not shifting neighbours.
         */
        public static final int GETTING_LOG_NE_GO_PARAM_RESULT = 0xA002;

        public static final int GETTING_LOG_INFO_RESULT = 0xA003;

        /**
         * 获取文件列表成功标识码
         */
        public static final int GETTING_LOG_SUCCESS = 0xA004;

        /**
         * 获取当前文件大小
         */
        public static final int GETTING_LOG_CURRENT_SIZE = 0xA005;

        /**
         * 获取文件列表失败标识码
         */
        public static final int GETTING_LOG_FAIL = 0xA006;

        /**
         * 连接spp标识码
         */
        public static final int BACK_CONNECT_SPP = 0xA007;

        /**
         * 0xA008 fills the slot between BACK_CONNECT_SPP and GETTING_ZIP_FILE_SUCCESS.
         */
        public static final int GETTING_LOG_PROGRESS = 0xA008;

        /**
         * 获取zip文件成功标识码
         */
        public static final int GETTING_ZIP_FILE_SUCCESS = 0xA009;

        /**
         * 获取zip文件失败标识码
         */
        public static final int GETTING_ZIP_FILE_FAIL = 0xA00A;

        /**
         * Lies in a separate range from the 0xA0xx codes, so it never equals any of them.
         */
        public static final int GETTING_LOG_RESULT = 0xB001;
    }

    /**
     * Colour codes are two-character strings from "00" to "0D", fourteen in all with none
     * repeated. Matching is by exact text, so "0d" would not equal DEVICE_COLOR_GOLD.
     */
    public static final class DeviceColor {
        /**
         * DEVICE_COLOR_SLIVER
         */
        public static final String DEVICE_COLOR_SLIVER = "00";

        /**
         * The other colours fill "01" and "03" to "0C" in order, each a distinct string.
         */
        public static final String DEVICE_COLOR_WHITE = "01";

        /**
         * 黑色
         */
        public static final String DEVICE_COLOR_BLACK = "02";

        public static final String DEVICE_COLOR_RED = "03";

        public static final String DEVICE_COLOR_GREEN = "04";

        public static final String DEVICE_COLOR_BLUE = "05";

        public static final String DEVICE_COLOR_PINK = "06";

        public static final String DEVICE_COLOR_PURPLE = "07";

        public static final String DEVICE_COLOR_YELLOW = "08";

        public static final String DEVICE_COLOR_ORANGE = "09";

        public static final String DEVICE_COLOR_CYAN = "0A";

        public static final String DEVICE_COLOR_BROWN = "0B";

        /**
         * 灰色
         */
        public static final String DEVICE_COLOR_GREY = "0C";

        /**
         * DEVICE_COLOR_GOLD
         */
        public static final String DEVICE_COLOR_GOLD = "0D";
    }

    /**
     * Stored-preference keys; a renamed text orphans values already written under the old text.
     */
    public static final class SharedPreferencesKeys {
        /**
         * Upper-case key whose text equals its field name.
         */
        public static final String BETA_USER_INFORMATION = "BETA_USER_INFORMATION";

        public static final String DEVICE_TYPE_MODEL_KEY = "DeviceTypeModel";

        public static final String LOCAL_HOST_MAC = "local_host_mac";

        /**
         * Key text is "fisrt_in_health"; stored data matches this text, not a corrected spelling.
         */
        public static final String FISRT_IN_HEALTH = "fisrt_in_health";

        public static final String MERMAID_CONNECT_TIMES = "MERMAID_CONNECT_TIMES";

        /**
         * 健康FM设置页的开关状态
         */
        public static final String FUNCTION_HEALTH_CARE = "health_care";

        /**
         * 设置页耳机健康提醒的开关状态
         */
        public static final String FUNCTION_HEADSET_HEALTH_ALERT = "Headset_Health_Alert";

        /**
         * 设置页耳机清洁的开关状态
         */
        public static final String FUNCTION_HEADPHONES_CLEANING = "Headphones_Cleaning";

        /**
         * 设置页音乐FM的开关状态
         */
        public static final String FUNCTION_MUSIC_FM = "music_fm";

        /**
         * 关闭盒盖提示是否已经显示过了
         */
        public static final String ALREADY_CLICKED_CLOSE_COVER_TIPS = "ALREADY_CLICKED_CLOSE_COVER_TIPS";

        /**
         * PlaylistActivity
         */
        public static final String PLAYLIST_SEARCH_TAGS = "PLAYLIST_SEARCH_TAGS";

        /**
         * Flag key in upper case, matched exactly.
         */
        public static final String ALREADY_CLICKED_GESTURE = "ALREADY_CLICKED_GESTURE";

        public static final String SMART_VOICE_STATE = "SMART_VOICE_STATE";

        /**
         * SUPER_REMIND_STATE
         */
        public static final String SUPER_REMIND_STATE = "SUPER_REMIND_STATE";

        /**
         * Snake-case key, matched exactly.
         */
        public static final String IS_SHOW_ANC_EXPLAIN = "is_show_anc_explain";

        /**
         * SALT_VALUE
         */
        public static final String SALT_VALUE = "SALT_VALUE";

        /**
         * signedAgreement
         */
        public static final String SIGNED_AGREEMENT = "has_agree_hw_statement";

        /**
         * PRIVACY_STATEMENT_KEY and IS_SILENT_KEY are distinct snake-case keys.
         */
        public static final String PRIVACY_STATEMENT_KEY = "privacy_statement_key";

        public static final String IS_SILENT_KEY = "is_silent_key";
    }

    /**
     * Touch-setting keys plus two side codes: TOUCH_SETTING_LEFT_PUD 0 and TOUCH_SETTING_RIGHT_PUD
     * 1, the same numbers as CHARGE_LEFT and CHARGE_RIGHT.
     */
    public static class TouchSettingType {
        /**
         * The three light-hold keys differ only in their last word, so each must be matched in
         * full.
         */
        public static final String LIGHT_HOLD_TOUCH_ONE = "touch_light_hold_one";

        public static final String LIGHT_HOLD_TOUCH_TWO = "touch_light_hold_two";

        public static final String LIGHT_HOLD_TOUCH_THREE = "touch_light_hold_three";

        public static final String LONG_HOLD = "touch_long_hold";

        public static final String SLIDE_TOUCH = "touch_slide";

        public static final String TRIPLE_CLICK = "touch_triple_click";

        public static final String DOUBLE_CLICK = "touch_double_click";

        public static final String PINCH_CLICK = "touch_pinch";

        /**
         * The TOUCH_SETTING_PAGE_* values start with "page_", while the gesture keys above start
         * with "touch_".
         */
        public static final String TOUCH_SETTING_PAGE_LONG_HOLD = "page_long_hold";

        public static final String TOUCH_SETTING_PAGE_SLIDE = "page_slide";

        public static final String TOUCH_SETTING_PAGE_LIHGT_HOLD = "page_light_hold";

        public static final String TOUCH_SETTING_PAGE_PINCH = "page_pinch";

        public static final int TOUCH_SETTING_LEFT_PUD = 0;

        public static final int TOUCH_SETTING_RIGHT_PUD = 1;
    }

    /**
     * 手势教学特有的Const常量
     */
    public static final class GestureGuidance {
        /**
         * TAKE_OUT_VIDEO_HERO
         */
        public static final String TAKE_OUT_VIDEO_HERO = "hero_take_out_buds.mp4";

        /**
         * TAKE_OUT_VIDEO_M1
         */
        public static final String TAKE_OUT_VIDEO_M1 = "take_out_earbuds_hm.mp4";
    }

    /**
     * 降噪切换索引
     */
    public static final class NoiseControlIndex {
        /**
         * NONE_INDEX
         */
        public static final int NONE_INDEX = 1;

        /**
         * ONLY_NOISE_INDEX
         */
        public static final int ONLY_NOISE_INDEX = 4;

        /**
         * ONLY_NOISE_INDEX_AND_NONE_INDEX
         */
        public static final int ONLY_NOISE_INDEX_AND_NONE_INDEX = 5;

        /**
         * ONLY_NOISE_INDEX_AND_NONE_INDEX_AND_ONLY_PASS_THROUGH_INDEX
         */
        public static final int ONLY_NOISE_INDEX_AND_NONE_INDEX_AND_ONLY_PASS_THROUGH_INDEX = 7;

        /**
         * ONLY_PASS_THROUGH_INDEX_AND_NONE_INDEX
         */
        public static final int ONLY_PASS_THROUGH_INDEX_AND_NONE_INDEX = 3;

        /**
         * SMART_NOISE_INDEX
         */
        public static final int SMART_NOISE_INDEX = 8;

        /**
         * ONLY_PASS_THROUGH_INDEX
         */
        public static final int ONLY_PASS_THROUGH_INDEX = 2;

        /**
         * ONLY_NOISE_INDEX_AND_ONLY_PASS_THROUGH_INDEX
         */
        public static final int ONLY_NOISE_INDEX_AND_ONLY_PASS_THROUGH_INDEX = 6;

        /**
         * An unmodifiable view over a fixed-size list of eleven boxed values: 0, 5, 7, 6, 3, 12,
         * 14, 13, 10, 11, 9. add, remove and set throw UnsupportedOperationException. indexOf(7)
         * gives 2 and indexOf(4) gives -1. Each entry is a sum of distinct values from 1, 2, 4 and
         * 8 (NONE_INDEX, ONLY_PASS_THROUGH_INDEX, ONLY_NOISE_INDEX, SMART_NOISE_INDEX), for
         * example 13 = 8 + 4 + 1, and the literal 3 equals ONLY_PASS_THROUGH_INDEX_AND_NONE_INDEX.
         */
        public static final List<Integer> SWITCH_ARRAY_LIST = Collections.unmodifiableList(Arrays.asList(0,
                ONLY_NOISE_INDEX_AND_NONE_INDEX, ONLY_NOISE_INDEX_AND_NONE_INDEX_AND_ONLY_PASS_THROUGH_INDEX,
                ONLY_NOISE_INDEX_AND_ONLY_PASS_THROUGH_INDEX, 3, 12, 14,
                13, 10, 11, 9));
    }

    /**
     * 长按切换时的位置
     */
    public static final class SettingLongPressIndex {
        /**
         * 语音助手
         */
        public static final int VOICE_ASSISTANT = 0;

        /**
         * 主动降噪
         */
        public static final int ACTIVE_NOISE_REDUCTION = 3;

        /**
         * 降噪
         */
        public static final int NOISE_CONTROL = 10;

        /**
         * 添加喜欢
         */
        public static final int ADD_MUSIC_FAVORITES = 13;
    }

    /**
     * 噪音控制状态
     */
    public static final class NoiseControlStates {
        /**
         * SCENE_ONLY_ANC
         */
        public static final int SCENE_ONLY_ANC = 255;

        /**
         * SCENE_NORMAL
         */
        public static final int SCENE_NORMAL = 9;

        /**
         * SCENE_CAR
         */
        public static final int SCENE_CAR = 8;

        /**
         * SCENE_AIRCRAFT
         */
        public static final int SCENE_AIRCRAFT = 7;

        /**
         * SCENE_HIGHSPEED_RAIL
         */
        public static final int SCENE_HIGHSPEED_RAIL = 6;

        /**
         * SCENE_METRO
         */
        public static final int SCENE_METRO = 5;

        /**
         * SCENE_INDOOR_RUNNING
         */
        public static final int SCENE_INDOOR_RUNNING = 4;

        /**
         * SCENE_OUTDOOR_RUNNING
         */
        public static final int SCENE_OUTDOOR_RUNNING = 3;

        /**
         * SCENE_IMMERSION
         */
        public static final int SCENE_IMMERSION = 2;

        /**
         * SCENE_COMFORTABLE
         */
        public static final int SCENE_COMFORTABLE = 1;

        /**
         * SCENE_WALKING
         */
        public static final int SCENE_WALKING = 0;

        /**
         * NONE_CONTROL_CHECK
         */
        public static final int NONE_CONTROL_CHECK = 0x0;

        /**
         * ONLY_NOISE_CANCEL_CHECK
         */
        public static final int ONLY_NOISE_CANCEL_CHECK = 0x1;

        /**
         * ONLY_PASS_THROUGH_CHECK
         */
        public static final int ONLY_PASS_THROUGH_CHECK = 0x2;

        /**
         * SMART_CONTROL_CHECK
         */
        public static final int SMART_CONTROL_CHECK = 0x3;

        /**
         * ONLY_NOISE_MAX_INDEX
         */
        public static final int ONLY_NOISE_MAX_INDEX = 8;

        /**
         * SMART_NOISE_MAX_INDEX
         */
        public static final int SMART_NOISE_MAX_INDEX = 10;

        /**
         * ANC_LEVEL_NO_CHANGE
         */
        public static final int ANC_LEVEL_NO_CHANGE = 0X0F;

        /**
         * SMART_SCENE_SHIFT
         * 智能噪音固定移位
         */
        public static final int SMART_SCENE_SHIFT = 4;

        /**
         * DEFAULT_SMART_INDEX
         */
        public static final int DEFAULT_SMART_INDEX = 0x0F;

        /**
         * VOICE_ENHANCE_NO_CHANGE
         */
        public static final int VOICE_ENHANCE_NO_CHANGE = 0X03;

        /**
         * DEFAULT_VOICE_ENHANCE
         */
        public static final int DEFAULT_VOICE_ENHANCE = 0x03;

        /**
         * INITIAL_STATE
         */
        public static final int INITIAL_STATE = 0x04;
    }

    /**
     * 佩戴检测常量
     */
    public final class WearDetectionConstant {
        /**
         * The enclosing class is a non-static inner class, yet these static fields compile because
         * they are constant variables, so they are read as WearDetectionConstant.CODE_SUCCESS
         * without an outer instance.
         */
        public static final int CODE_SUCCESS = 100000;

        /**
         * SUPPORT_OFF 0 and SUPPORT_ON 1 sit beside SUPPORT_UNKNOWN -1, making a three-state
         * value.
         */
        public static final int SUPPORT_OFF = 0;

        public static final int SUPPORT_ON = 1;

        /**
         * -1 lies outside the 0 and 1 states, so an unknown state never equals OFF or ON.
         */
        public static final int SUPPORT_UNKNOWN = -1;
    }

    /**
     * 噪音控制相关常量
     */
    public static class NoiseControl {
        /**
         * NONE_CONTROL_CHECK
         */
        public static final int NONE_CONTROL_CHECK = 0;

        /**
         * ONLY_NOISE_CANCEL_CHECK
         */
        public static final int ONLY_NOISE_CANCEL_CHECK = 1;

        /**
         * ONLY_PASS_THROUGH_CHECK
         */
        public static final int ONLY_PASS_THROUGH_CHECK = 2;

        /**
         * SMART_CONTROL_CHECK
         */
        public static final int SMART_CONTROL_CHECK = 3;

        /**
         * ONLY_NOISE_CANCEL_LEVEL
         */
        public static final int ONLY_NOISE_CANCEL_LEVEL = 4;

        /**
         * AI_NOISE_CANCEL_LEVEL
         */
        public static final int AI_NOISE_CANCEL_LEVEL = 3;

        /**
         * LIGHT_LEVEL
         */
        public static final int LIGHT_LEVEL = 1;

        /**
         * BALANCE_LEVEL
         */
        public static final int BALANCE_LEVEL = 0;

        /**
         * DEEPLY_LEVEL
         */
        public static final int DEEPLY_LEVEL = 2;

        /**
         * 飞机 噪声曲线
         */
        public static final int AI_FLY_NOISE_CURVE = 3;
    }

    /**
     * AI降噪场景
     */
    public enum AncAiScene {
        /**
         * Ordinals follow declaration order, SUBWAYS 0 up to COMMON 3. Reordering the constants
         * changes ordinal(), compareTo and the order of values().
         */
        SUBWAYS,
        RAILWAY,
        AEROPLANES,
        /**
         * COMMON is last, at ordinal 3.
         */
        COMMON
    }

    /**
     * iconType
     */
    public enum NoiseType {
        /**
         * Ten constants with ordinals 0 to 9 in this order; a stored ordinal or a switch over
         * values() shifts if the order changes.
         */
        NOISE_CANCEL_ON,
        NOISE_CANSEL_OFF,
        PASS_THROUGH,
        AI_NOISE_CANCLE,
        LIGHT,
        BALANCE,
        DEEPLY,
        VIOCE_ON,
        VIOCE_OFF,
        /**
         * CANCEL is last, at ordinal 9.
         */
        CANCEL
    }
}
