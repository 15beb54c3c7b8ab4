package com.huawei.audiodevicekit.datarouter.base.annotationprocessor.collector;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Clazz;

/**
 * A machine that collects a data type from the headset.
 */
public final class MbbMachineMeta {
    private Clazz implementer;

    private MbbMachineMeta() {
    }

    public Clazz getImplementer() {
        return implementer;
    }
}
