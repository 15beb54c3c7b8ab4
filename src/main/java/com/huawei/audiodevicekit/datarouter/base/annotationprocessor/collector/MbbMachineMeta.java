package com.huawei.audiodevicekit.datarouter.base.annotationprocessor.collector;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Clazz;

/**
 * A machine that collects a data type from the headset: the package type it is declared for and
 * its implementer.
 */
public final class MbbMachineMeta {
    private Clazz type;

    private Clazz implementer;

    private MbbMachineMeta() {
    }

    public Clazz getType() {
        return type;
    }

    public Clazz getImplementer() {
        return implementer;
    }
}
