package com.huawei.hianalytics.process;

/**
 * Stand-in for the HiAnalytics SDK's HiAnalyticsConfig (Huawei analytics, not served by a public
 * registry): the settings of one report channel, where its events would be collected.
 */
public class HiAnalyticsConfig {
    private final String collectURL;

    private HiAnalyticsConfig(Builder builder) {
        this.collectURL = builder.collectURL;
    }

    public String getCollectURL() {
        return collectURL;
    }

    /**
     * Builds a channel config.
     */
    public static class Builder {
        private String collectURL;

        /**
         * The stand-in reports no device id with its events, so this changes nothing.
         */
        public Builder setEnableUUID(boolean enableUUID) {
            return this;
        }

        public Builder setCollectURL(String collectURL) {
            this.collectURL = collectURL;
            return this;
        }

        public HiAnalyticsConfig build() {
            return new HiAnalyticsConfig(this);
        }
    }
}
