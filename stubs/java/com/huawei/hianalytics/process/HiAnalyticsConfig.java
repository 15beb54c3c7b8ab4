package com.huawei.hianalytics.process;

/**
 * Stand-in for the HiAnalytics SDK's HiAnalyticsConfig (Huawei analytics, not served by a public
 * registry): the settings of one report channel. The stand-in keeps its events in the process
 * (HiAnalyticsInstance), so where they would be collected changes nothing.
 */
public class HiAnalyticsConfig {
    /**
     * Builds a channel config.
     */
    public static class Builder {
        /**
         * The stand-in reports no device id with its events, so this changes nothing.
         */
        public Builder setEnableUUID(boolean enableUUID) {
            return this;
        }

        /**
         * The events stay in the process, so this changes nothing.
         */
        public Builder setCollectURL(String collectURL) {
            return this;
        }

        public HiAnalyticsConfig build() {
            return new HiAnalyticsConfig();
        }
    }
}
