package com.huawei.audiodevicekit.datarouter.base.annotationprocessor;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Clazz;
import java.util.List;

/**
 * Lifecycle events of a data type, read from the generated meta JSON.
 */
public final class LifecycleMeta {
    private List<Clazz> onStart;

    private List<Clazz> onProcessing;

    private List<Clazz> onEnd;

    private LifecycleMeta() {
    }

    public List<Clazz> getOnStart() {
        return onStart;
    }

    public List<Clazz> getOnProcessing() {
        return onProcessing;
    }

    public List<Clazz> getOnEnd() {
        return onEnd;
    }
}
