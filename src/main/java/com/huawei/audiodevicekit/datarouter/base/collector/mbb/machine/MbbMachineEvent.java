package com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine;

/**
 * Something an MBB machine reports to its event subscribers while it runs.
 */
public interface MbbMachineEvent {
    /**
     * what the event carries, empty by default
     */
    default Object[] body() {
        return MbbMachineEventDefaults.$default$body(this);
    }
}
