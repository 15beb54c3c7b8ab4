/*
 * Names the services whose addresses can be resolved. getPackageName is compared with each entry's
 * name field in the local asset, and it is the service name passed to GrsApi.synGetGrsUrl.
 */
package com.huawei.audiodevicekit.grs.config;

/**
 * Grs服务名
 *
 */
public enum GrsServiceName {
    AUDIO_DEVICE_KIT {
        @Override
        public String getPackageName() {
            return "com.huawei.audiodevicekit";
        }
    },
    AGREEMENT_SERVICE {
        @Override
        public String getPackageName() {
            return "com.huawei.cloud.agreementservice";
        }
    },
    HI_ANALYTICS {
        @Override
        public String getPackageName() {
            return "com.huawei.cloud.hianalytics";
        }
    },
    HOTA_SERVICE {
        @Override
        public String getPackageName() {
            return "com.huawei.cloud.hota";
        }
    };


    /**
     * 获得服务的名称
     *
     * @return 返回服务名字
     */
    public abstract String getPackageName();
}
