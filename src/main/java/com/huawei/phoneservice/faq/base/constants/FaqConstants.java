/*
 * Collects compile-time constants for the FAQ and feedback code: integer result codes, an error
 * enum, string keys for passed-in settings and shared data, module codes, open types, channel
 * values and address keys. Each is a static final primitive or String set from a literal, so javac
 * inlines the value into every class that reads it, and a changed value takes effect only after
 * those classes are recompiled. The class holds no state or logic.
 */
package com.huawei.phoneservice.faq.base.constants;

import androidx.annotation.Keep;

/**
 * Classification constant
 *
 */
public final class FaqConstants {

    /**
     * FAQ's most common return value of success
     */
    public static final int SUCCESS = 200;

    /**
     * No sn encoding
     */
    public static final int NO_SN = 5000;

    /**
     * Failed code returned by network
     */
    public static final int FAIL = 404;

    /**
     * Parameter error return code
     */
    public static final int ERR_PARAMETER = 400;

    /**
     * server-side error
     */
    public static final int ERR_SYSTEM = 500;

    /**
     * Image type error return code
     */
    public static final int ERR_IMG_TYPE = 408;

    /**
     * online service
     */
    public static final int ONLINE_SERVICE = 21;

    /**
     * Token expiration
     */
    public static final int ERR_TOKEN_OVERTIME = 401;

    /**
     * The country code in China
     */
    public static final String COUNTRY_CODE_CN = "CN";

    /**
     * Write storage permission key
     */
    public static final String FAQ_REQUEST_WRITE_STORAGE = "writePermission";
    /**
     * FAQ error codes
     *
     */
    @Keep
    public static enum FaqErrorCode {
        DEFAULT, INTERNET_ERROR, CONNECT_SERVER_ERROR, LOAD_DATA_ERROR, EMPTY_DATA_ERROR, DIFFERENT_SITE;
    }

    /**
     * The keys from here on are plain text that must match, case for case, the names the reading
     * side looks up; FAQ_COUNTRY, FAQ_COUNTRYCODE and FAQ_DEFAULT_COUNTRY are three separate keys.
     */
    public static final String FAQ_COUNTRY = "country";
    public static final String FAQ_CALLFLAG = "callFlag";
    public static final String FAQ_CALLFUNCTION = "callFunction";
    public static final String FAQ_MODEL = "model";
    public static final String FAQ_ISOLANGUAGE = "ISOLanguage";
    /**
     * Constant names and values differ here: FAQ_LANGUAGE holds languageCode, while the plain
     * language key sits in FAQ_EMUI_LANGUAGE and ISOLanguage in FAQ_ISOLANGUAGE.
     */
    public static final String FAQ_LANGUAGE = "languageCode";

    public static final String FAQ_EMUI_LANGUAGE = "language";
    public static final String FAQ_CHANNEL = "channel";
    public static final String FAQ_MODELTYPE = "modelType";
    public static final String FAQ_OSVERSION = "osVersion";
    public static final String FAQ_EMUIVERSION = "emuiVersion";
    public static final String FAQ_ROMVERSION = "romVersion";
    public static final String FAQ_APPVERSION = "appVersion";
    public static final String FAQ_TYPECODE = "typeCode";
    public static final String FAQ_MODULE = "module";
    public static final String FAQ_LEVEL = "level";
    /**
     * FAQ_ACCESS and FAQ_REFRESH hold only the key names accessToken and refreshToken, not token
     * values.
     */
    public static final String FAQ_ACCESS = "accessToken";
    public static final String FAQ_REFRESH = "refreshToken";
    /**
     * The value is isSelect, not the constant's own spelling, so search by value when tracing
     * where it is read.
     */
    public static final String FAQ_ISSELECTED = "isSelect";
    public static final String FAQ_IS_DEEPLICK = "isDeepLink";
    public static final String FAQ_DEFAULT_COUNTRY = "defaultCountry";
    public static final String FAQ_DEFAULT_LANGUAGE = "defaultLanguage";
    public static final String FAQ_DISABLE_HA_REPORT = "disableHAReport";
    public static final String FAQ_WECHATID = "wechatId";
    public static final String FAQ_WEIBOID = "weiboId";
    public static final String FAQ_COUNTRYCODE = "countryCode";
    public static final String FAQ_KNOWLEDGE_CHANNEL = "knowledgeChannel";
    public static final String DISPLAY = "display";

    /**
     * share数据json名
     */
    public static final String FAQ_URIDATA = "URIData";
    /**
     * 共享数据中id
     */
    public static final String FAQ_PICID = "picId";

    /**
     * These hold key names for log server settings; FAQ_LOG_SERVER_SECRET_KEY names an entry and
     * carries no secret itself.
     */
    public static final String FAQ_LOG_SERVER_SECRET_KEY = "logServerSecretKey";
    public static final String FAQ_LOG_SERVER_LOG_SDCARD = "logServerSdcard";
    public static final String FAQ_LOG_SERVER_APPID = "logServerAppId";
    public static final String FAQ_LOG_SERVER_LOG_PATH = "logServerPath";
    public static final String FAQ_LOG_ROOT_PATH = "logRootPath";
    public static final String FAQ_FEEDBACK_ISVISIBLE = "inner_feedback_init";

    /**
     * The three GRS_URL_ values are keys for addresses, while the GRS_SERVICE_KEY_ values are
     * separate upper-case keys; GRS_SERVICE_KEY_LOGSERVICE is ROOT rather than text matching its
     * constant name.
     */
    public static final String GRS_URL_CCPC = "grsCcpcAddress";
    public static final String GRS_URL_DMPA = "grsDmpaAddress";
    public static final String GRS_URL_LOGSERVICE = "grsLogserviceAddress";
    public static final String GRS_LOGSERVER_SERVICE_NAME = "com.huawei.cloud.logservice";
    public static final String GRS_SERVICE_KEY_CCPC = "CCPC";
    public static final String GRS_SERVICE_KEY_DMPA = "DMPA";
    public static final String GRS_SERVICE_KEY_LOGSERVICE = "ROOT";
    public static final String GRS_SERVICE_NAME = "com.huawei.phoneservicesdk";

    public static final String ON_IPCC_PARMS = "onIPCCParms";
    public static final String IPCC_ROUTE = "_ROUTE";

    /**
     * faq type
     */
    public static final String MODULE_FAQ = "8";
    /**
     * Module codes are Strings, so compare them with equals: a prefix test such as startsWith("1")
     * would match both the knowledge codes 1-1 to 1-6 and this code 11.
     */
    public static final String MODULE_FEEDBACK_H5 = "11";

    /**
     * Knowledge base
     */
    public static final String MODULE_KNOWLEDGE = "1";
    /**
     * Sub-module codes are the parent code, a hyphen and an index, so 1-1 falls under
     * MODULE_KNOWLEDGE 1.
     */
    public static final String MODULE_KNOWLEDGE_RELEVANCE = "1-1"; // associative search term

    /**
     * Search ontology
     */
    public static final String MODULE_KNOWLEDGE_SEARCH = "1-2";

    public static final String MODULE_KNOWLEDGE_HOTWORD = "1-3"; // hot spot keywords

    /**
     * Knowledge remind
     */
    public static final String MODULE_KNOWLEDGE_REMIND = "1-4";

    /**
     * Search log
     */
    public static final String MODULE_KNOWLEDGE_SEARCH_LOG = "1-5";

    /**
     * History
     */
    public static final String MODULE_KNOWLEDGE_SEARCH_HISTORY = "1-6";

    /**
     * Feedback
     */
    public static final String MODULE_FEEDBACK = "3";
    /**
     * Codes under 5 mirror those under 3 index for index: 3-1 and 5-1 are history, 3-2 and 5-2
     * contact, 3-3 and 5-3 upload log, 3-4 and 5-4 assessment, 3-5 and 5-5 notice.
     */
    public static final String MODULE_FEEDBACK_NEW = "5";
    public static final String MODULE_FEEDBACK_HISTORY = "3-1"; // feedback history
    public static final String MODULE_FEEDBACK_HISTORY_NEW = "5-1"; // feedback history
    /**
     * Product suggestion uses 6, with 6-1 and 6-2 beneath it; MODULE_FEEDBACK_PRODUCT_UPLOAD_LOG
     * is the separate top-level code 7.
     */
    public static final String MODULE_FEEDBACK_PRODUCT_SUGGEST = "6"; // product suggestion feedback
    public static final String MODULE_FEEDBACK_PS_PJ = "6-2";

    /**
     * the feedback of product suggestion
     */
    public static final String MODULE_FEEDBACK_PRODUCT_SUGGEST_LS = "6-1";

    /**
     * Feedback upload log
     */
    public static final String MODULE_FEEDBACK_UPLOAD_LOG = "3-3";
    public static final String MODULE_FEEDBACK_UPLOAD_LOG_NEW = "5-3";

    /**
     * contact us
     */
    public static final String MODULE_CONTACT = "2";
    public static final String MODULE_FEEDBACK_CONTACT = "3-2";
    public static final String MODULE_FEEDBACK_CONTACT_NEW = "5-2";

    /**
     * Assessment
     */
    public static final String MODULE_FEEDBACK_ASSESSMENT = "3-4";
    public static final String MODULE_FEEDBACK_ASSESSMENT_NEW = "5-4";

    /**
     * Notice
     */
    public static final String MODULE_FEEDBACK_NOTICE = "3-5";
    public static final String MODULE_FEEDBACK_NOTICE_OUTER = "5-5";

    /**
     * Product uploads log
     */
    public static final String MODULE_FEEDBACK_PRODUCT_UPLOAD_LOG = "7";

    /**
     * SDK address keys
     */
    public static final String SDK_URL_HA = "haAddress";
    /**
     * Like SDK_URL_HA, these are key names for addresses, not addresses themselves.
     */
    public static final String SDK_URL_MD = "mdAddress";
    public static final String SDK_URL_YUN = "yunAddress";
    /**
     * SDK_SP_FILE_NAME pairs with SDK_SP_KEY, and SDK_SP_SERVICEURL_NAME with
     * SDK_SP_SERVICEURL_KEY; the names are dotted, the keys use underscores.
     */
    public static final String SDK_SP_FILE_NAME = "com.huawei.faq.sp_sdk_uri_data";
    public static final String SDK_SP_KEY = "sp_sdk_uri_key";
    public static final String SDK_SP_SERVICEURL_NAME = "com.huawei.faq.sp_service_url";
    public static final String SDK_SP_SERVICEURL_KEY = "sp_sdk_serviceurl";

    /**
     * Note the capital T; a lower-case type would be a different key.
     */
    public static final String FAQ_UPLOAD_FLAG = "Type";

    /**
     * en is the two-letter ISO 639-1 code for English.
     */
    public static final String DEFAULT_ISO_LANGUAGE = "en";

    /**
     * Action for jumping into the faq page
     */
    public static final String GOTOFAQ = "gotofaq";

    /**
     * Action for jumping into the faq page from outside
     */
    public static final String GO_TO_FAQ = "go-to-faq";

    /**
     * A String, not a boolean, so under equals it matches only the exact lower-case text true;
     * TRUE or True would not match.
     */
    public static final String DISABLE_HA_REPORT = "true";
    public static final String FAQ_MIN_DESC_INPUT = "minDescInput";
    public static final String PATH_FAQ = "/faq";
    /**
     * Host name of the faq scheme
     */
    public static final String HOST_NAME = "dispatchapp";
    public static final String FAQ_SHOW_PROGRESS = "showProgress";

    /**
     * Path of search results page
     */
    public static final String CUSTOMSEARCH = "customSearch";

    /**
     * Document
     */
    public static final String CLICKDOC = "clickDoc";

    /**
     * Https protocol header
     */
    public static final String HTTPS_SCHEMA = "https://";

    /**
     * Apk openType
     */
    public static final String OPEN_TYPE_APK = "APK";

    /**
     * In open browser openType
     */
    public static final String OPEN_TYPE_IN = "IN";

    /**
     * Out open Browser openType
     */
    public static final String OPEN_TYPE_OUT = "OUT";

    /**
     * The openemail client openType
     */
    public static final String OPEN_TYPE_MAIL = "MAIL";

    public static final String APP_HICARE = "HiCare";

    /**
     * Channel code
     */
    public static final String CHANNEL_CODE = "APP";

    /**
     * Channel HiCare
     */
    public static final String CHANNEL_HICARE = "1004";

    /**
     * Commonly used empty values
     */
    public static final String COMMON_EMPTY_STR = "";

    /**
     * Common yes
     */
    public static final String COMMON_YES = "Y";

    /**
     * Common no
     */
    public static final String COMMON_NO = "N";

    /**
     * commonfile
     */
    public static final String COMMON_FILE = "common_file";

    /**
     * Hashed SN key
     */
    public static final String FAQ_SHASN = "shaSN";

    /**
     * Its value is the exact key oderType; editing the text would change which entry it addresses,
     * whatever the constant is called.
     */
    public static final String FEEDBACK_ODERTYPE = "oderType";
    /**
     * All lower case, unlike the camel-case FAQ_APPVERSION value appVersion, so the two cannot be
     * swapped.
     */
    public static final String FAQ_SOFT_VERSION = "softversion";

    /**
     * Private and empty so code outside the class cannot create instances, and being final the
     * class cannot be subclassed.
     */
    private FaqConstants() {
    }
}
