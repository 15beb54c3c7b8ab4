/*
 * Describes shared-preference storage of a data type: the file name, the key and the generated
 * implementer classes, all read from the meta JSON.
 */
package com.huawei.audiodevicekit.datarouter.base.annotationprocessor.manager;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Clazz;

/**
 * Shared-preference storage of a data type: file name, key and the API implementers.
 */
public final class SpMeta {
    /**
     * name picks the preference file, and key picks the entry inside it.
     */
    private String name;

    private String key;

    private Clazz implementer;

    private Clazz getterImplementer;

    private Clazz setterImplementer;

    private SpMeta() {
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public Clazz getImplementer() {
        return implementer;
    }

    public Clazz getGetterImplementer() {
        return getterImplementer;
    }

    public Clazz getSetterImplementer() {
        return setterImplementer;
    }
}
