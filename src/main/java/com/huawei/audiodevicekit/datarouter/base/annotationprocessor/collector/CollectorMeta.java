/*
 * Holds the ways one data type can be collected: headset machines, MBB protocol commands,
 * derivation from another type, manual reporting and lifecycle events. The constructor is private,
 * so instances come from reflection-based reading of the meta JSON, and any section missing from
 * that JSON stays null, so each getter's result must be null-checked.
 */
package com.huawei.audiodevicekit.datarouter.base.annotationprocessor.collector;

import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.LifecycleMeta;
import java.util.List;

/**
 * How a data type is collected, read from the generated meta JSON.
 */
public final class CollectorMeta {
    private List<MbbMachineMeta> machineMetas;

    private MbbProtocolMeta protocolMeta;

    private ObserveToMeta observeToMeta;

    private ManualMeta manualMeta;

    private LifecycleMeta lifecycleMeta;

    private CollectorMeta() {
    }

    public List<MbbMachineMeta> getMachineMetas() {
        return machineMetas;
    }

    public MbbProtocolMeta getProtocolMeta() {
        return protocolMeta;
    }

    public ObserveToMeta getObserveToMeta() {
        return observeToMeta;
    }

    public ManualMeta getManualMeta() {
        return manualMeta;
    }

    public LifecycleMeta getLifecycleMeta() {
        return lifecycleMeta;
    }
}
