/*
 * Lists the address keys a caller can ask for. getKey gives the exact string used in two places:
 * as the field name inside a serving's addresses object in the local asset, and as the key passed
 * to GrsApi.synGetGrsUrl. Each constant overrides the abstract getKey with a fixed literal, so a
 * constant's Java name and its key may differ; for example, ROOT_KEY yields "ROOT". JSON field
 * lookup is case-sensitive, so the mix of camelCase, snake_case and upper-case literals must match
 * the asset exactly. A key missing from a matching addresses object makes getString throw, and the
 * local lookup then returns "".
 */
package com.huawei.audiodevicekit.grs.config;

/**
 * Grs服务key值
 *
 */
public enum GrsAddressKey {
    /**
     * The literal is lower snake case and differs from the constant name; only this exact text
     * matches a field.
     */
    FREEBUDS4_BUG {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "freebuds4_bug";
        }
    },

    FREEBUDS2_PRO_BUY {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "freebuds_pro_2_buy";
        }
    },

    // nps支持地址
    NPS {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "nps";
        }
    },

    // 资源文件地址
    RESOURCE {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "resource";
        }
    },

    // smartHome地址
    SMART_HOME {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "smartHome";
        }
    },

    IOT_RELEASE_PATH {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "iotReleasePath";
        }
    },

    IOT_BETA_PATH {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "iotBetaPath";
        }
    },

    /**
     * The key does not follow the constant name: BASE_URL resolves the "retrofitBase" field, so
     * searching the asset for the constant name will not find it.
     */
    BASE_URL {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "retrofitBase";
        }
    },

    REMOTE_DETECTION {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "remoteDetection";
        }
    },

    HWCCPC_SERVICE {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "hwccpcService";
        }
    },

    // 荣耀隐私协议
    HONOR_OTTER_PRIVACY {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "honorAgreement";
        }
    },

    // 国内地址
    HONOR_OTA_CHINA {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "honorOtaChina";
        }
    },

    // 荣耀nps地址
    HONOR_NPS {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "honorNps";
        }
    },

    CLUB_URL {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "clubUrl";
        }
    },

    // 影音hota支持地址
    BIG_DATA_OTA_CHECK_UPDATE {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "bigDataOtaHota";
        }
    },

    // 影音hota支持地址
    OTA_SERVER_HOTA {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "otaServerHota";
        }
    },

    APP_TOKEN {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "appTokenUrl";
        }
    },

    OAUTH_API {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "oauthApiUrl";
        }
    },

    LOGIN_API {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "loginApiUrl";
        }
    },

    // audioCloud服务器
    AUDIOCLOUD_TEST {
        // The test and release audio cloud addresses use separate keys, and each is resolved on
        // its own through the same lookup.
        @Override
        public String getKey() {
            return "audioCloudTest";
        }
    },
    AUDIOCLOUD_RELEASE {
        @Override
        public String getKey() {
            return "audioCloudRelease";
        }
    },

    /**
     * The literal says "space" where the constant says "SPATIAL"; the literal is what must match
     * the asset.
     */
    SPATIAL_AUDIO_H5_RELEASE {
        @Override
        public String getKey() {
            return "space_audio_h5_release";
        }
    },

    LEGAL_CLOUD {
        @Override
        public String getKey() {
            return "legal_cloud";
        }
    },

    SPATIAL_AUDIO_H5_TEST {
        @Override
        public String getKey() {
            return "space_audio_h5_test";
        }
    },

    // 超级提醒
    SUPER_REMIND_SERVICE {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "superRemindService";
        }
    },

    // 获取天气接口
    WEATHER_SERVICE {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "weatherService";
        }
    },

    CERVICAL_SERVICE {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "cervicalService";
        }
    },

    HW_MOBILE_USER {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "hwMobileUser";
        }
    },

    // 用户隐私协议服务地址
    TMS_SIGN_AGREEMENT_TEST {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "tmsSignAgreementTest";
        }
    },

    // 用户隐私协议服务地址
    PRIVACY_TEST {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "privacyTest";
        }
    },

    // 应用的跳转地址
    REDIRECT_URI {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "redirectUri";
        }
    },

    TRANSLATE {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "translate";
        }
    },

    /**
     * This key is TRANSLATE's key plus "_dev", and it is looked up as its own field, with no
     * fallback to the other.
     */
    TRANSLATE_DEV {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "translate_dev";
        }
    },

    // Device Cloud 测试
    DEVICE_CLOUD_TEST {
        @Override
        public String getKey() {
            return "deviceCloudTest";
        }
    },

    // Device Cloud 商用环境
    DEVICE_CLOUD_PROD {
        @Override
        public String getKey() {
            return "deviceCloudRelease";
        }
    },

    /**
     * From here on the keys are upper case ("ROOT", "AGRCONT", and so on), so the matching fields
     * in an addresses object must be upper case too.
     */
    ROOT_KEY {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "ROOT";
        }
    },

    AGR_CONT {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "AGRCONT";
        }
    },

    COMMON_API {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "COMMONAPI";
        }
    },

    CS_ROOT {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "CSROOT";
        }
    },

    /**
     * The key is "CSROOTV2"; the constant name splits the same letters differently, which has no
     * effect on lookup.
     */
    CS_ROO_TV2 {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "CSROOTV2";
        }
    },

    /**
     * The last constant ends with the semicolon that comes before the abstract getKey, which every
     * constant above must override.
     */
    OFFICALSITE {
        @Override
        public String getKey() {
            // key 名字不能随意修改
            return "OFFICALSITE";
        }
    };

    /**
     * 获取grs服务key值
     *
     * @return grs服务key值
     */
    public abstract String getKey();
}
