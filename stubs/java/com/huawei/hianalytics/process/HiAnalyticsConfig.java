package com.huawei.hianalytics.process;

/**
 * Stand-in for the HiAnalytics SDK's HiAnalyticsConfig (Huawei analytics, not served by a public
 * registry): the settings of one report channel, where its events would be collected.
 */
public class HiAnalyticsConfig {
    private final boolean enableUUID;

    private final String collectURL;

    private HiAnalyticsConfig(Builder builder) {
        this.enableUUID = builder.enableUUID;
        this.collectURL = builder.collectURL;
    }

    public boolean isEnableUUID() {
        return enableUUID;
    }

    public String getCollectURL() {
        return collectURL;
    }

    /**
     * Builds a channel config.
     */
    public static class Builder {
        private boolean enableUUID;

        private String collectURL;

        public Builder setEnableUUID(boolean enableUUID) {
            this.enableUUID = enableUUID;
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
