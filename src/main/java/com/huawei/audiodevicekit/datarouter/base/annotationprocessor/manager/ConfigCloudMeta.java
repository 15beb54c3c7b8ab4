package com.huawei.audiodevicekit.datarouter.base.annotationprocessor.manager;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Clazz;

/**
 * Feature configuration value of a data type: config name, field, key and the getter implementer.
 */
public final class ConfigCloudMeta {
    private String configName;

    private String field;

    private String key;

    private Clazz implementer;

    private ConfigCloudMeta() {
    }

    public String getConfigName() {
        return configName;
    }

    public String getField() {
        return field;
    }

    public String getKey() {
        return key;
    }

    public Clazz getImplementer() {
        return implementer;
    }
}
