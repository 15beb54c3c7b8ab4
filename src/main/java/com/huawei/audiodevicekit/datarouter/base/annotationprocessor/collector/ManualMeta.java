/*
 * Describes manual reporting of a data type: whether it is on, and the generated classes behind
 * its data, event sender, event listener, config getter and config setter APIs, all read from the
 * meta JSON.
 */
package com.huawei.audiodevicekit.datarouter.base.annotationprocessor.collector;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Clazz;

/**
 * A data type the app reports by hand, with the implementers of its data, event and config APIs.
 */
public final class ManualMeta {
    /**
     * This is false when the key is missing from the JSON, which agrees with the Collector
     * annotation's default of a Manual with enable set to false.
     */
    private boolean enable;

    /**
     * Each implementer reference stays null when its key is absent from the JSON.
     */
    private Clazz dataImplementer;

    private Clazz eventSenderImplementer;

    private Clazz eventListenerImplementer;

    private Clazz configGetterImplementer;

    private Clazz configSetterImplementer;

    private ManualMeta() {
    }

    public boolean isEnable() {
        return enable;
    }

    public Clazz getDataImplementer() {
        return dataImplementer;
    }

    public Clazz getEventSenderImplementer() {
        return eventSenderImplementer;
    }

    public Clazz getEventListenerImplementer() {
        return eventListenerImplementer;
    }

    public Clazz getConfigGetterImplementer() {
        return configGetterImplementer;
    }

    public Clazz getConfigSetterImplementer() {
        return configSetterImplementer;
    }
}
