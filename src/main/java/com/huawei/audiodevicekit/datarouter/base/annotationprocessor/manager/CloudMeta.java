package com.huawei.audiodevicekit.datarouter.base.annotationprocessor.manager;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Clazz;

/**
 * Cloud upload of a data type: the CloudApi interface, its method name and the API implementer.
 */
public final class CloudMeta {
    private Clazz api;

    private String name;

    private Clazz implementer;

    private CloudMeta() {
    }

    public Clazz getApi() {
        return api;
    }

    public String getName() {
        return name;
    }

    public Clazz getImplementer() {
        return implementer;
    }
}
