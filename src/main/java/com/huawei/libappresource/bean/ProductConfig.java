/*
 * Holds one product's configuration. valid and local are declared transient, so they stay out of
 * the serialized form and are set in code through the constructor and setLocal. The remaining
 * fields have getters only, with no setters or constructor arguments, so they keep their defaults
 * unless something fills them reflectively.
 */
package com.huawei.libappresource.bean;

import java.util.Map;

/**
 * 产品配置 &lt;modelId&gt;.json：更新时间、默认子型号、上市日期、各子型号的资源包
 */
public class ProductConfig {
    /**
     * This flag is fixed by the constructor but can be changed later with setValid.
     */
    private transient boolean valid;

    /**
     * This flag is false until setLocal is called.
     */
    private transient boolean local;

    private String modelId;

    private String configUpdateTime;

    private String defaultSubModelId;

    private String productLaunchDate;

    /**
     * This map stays null when nothing fills it, so callers must check it before looking up a
     * sub-model.
     */
    private Map<String, ResourceBean> resourceMap;

    public ProductConfig(boolean valid) {
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getModelId() {
        return modelId;
    }

    public String getConfigUpdateTime() {
        return configUpdateTime;
    }

    public String getDefaultSubModelId() {
        return defaultSubModelId;
    }

    public String getProductLaunchDate() {
        return productLaunchDate;
    }

    public Map<String, ResourceBean> getResourceMap() {
        return resourceMap;
    }

    /**
     * 一个子型号的资源包
     */
    public static class ResourceBean {
        private int resourceFileSizeKb;

        private int resourceVersion;

        public int getResourceFileSizeKb() {
            return resourceFileSizeKb;
        }

        public int getResourceVersion() {
            return resourceVersion;
        }
    }
}
