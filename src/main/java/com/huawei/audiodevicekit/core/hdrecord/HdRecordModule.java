package com.huawei.audiodevicekit.core.hdrecord;

/**
 * HdRecord service and activity information.
 */
public interface HdRecordModule {
    /**
     * HdRecord module service information.
     */
    public interface Service {
        /**
         * service name
         */
        public final String MAIN = "/hdrecord/service/HdRecordCapApi";

        /**
         * service name
         */
        public final String NEW_HD_RECORD = "/hdrecord/service/HeadsetPickupApi";
    }

    /**
     * HdRecord module activity information.
     */
    public interface Activity {
        /**
         * activity name
         */
        public final String HD_RECORD_ACTIVITY = "/hdrecord/activity/HdRecordActivity";
    }
}
