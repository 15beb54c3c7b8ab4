/*
 * Holds feature_config as parsed text. The fields have getters only and stay null when absent.
 * Each config string is raw text that nothing in this class parses further.
 */
package com.huawei.libresource.bean;

import java.util.List;

/**
 * feature_config 配置：按产品的配置列表和公共配置（JSON 字符串）
 */
public class FeatureConfigBean {
    /**
     * This list may be null, so callers must check it before iterating.
     */
    private List<ConfigListBean> configList;

    /**
     * publicConfig is kept as one raw string; PublicConfigBean describes its entries, but this
     * class does not convert it.
     */
    private String publicConfig;

    public List<ConfigListBean> getConfigList() {
        return configList;
    }

    public String getPublicConfig() {
        return publicConfig;
    }

    /**
     * 一个产品的配置，config0-4 各为一段 JSON 字符串
     */
    public static class ConfigListBean {
        /**
         * This ID names the product that the five config strings belong to.
         */
        private String productId;

        /**
         * config0 through config4 are independent strings, and any of them may be null.
         */
        private String config0;

        private String config1;

        private String config2;

        private String config3;

        private String config4;

        public String getProductId() {
            return productId;
        }

        public String getConfig0() {
            return config0;
        }

        public String getConfig1() {
            return config1;
        }

        public String getConfig2() {
            return config2;
        }

        public String getConfig3() {
            return config3;
        }

        public String getConfig4() {
            return config4;
        }
    }
}
