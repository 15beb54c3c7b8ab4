package com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine;

import java.util.EnumSet;

/**
 * The states of an MBB machine of one headset.
 */
public enum MbbMachineStatus {
    CREATED,
    RUNNING,
    PAUSED,
    WAITED,
    STOP;

    /**
     * states in which the machine loop runs
     */
    public static EnumSet<MbbMachineStatus> isActive() {
        return EnumSet.of(RUNNING, WAITED);
    }

    public static EnumSet<MbbMachineStatus> canStart() {
        return EnumSet.of(CREATED, STOP);
    }

    public static EnumSet<MbbMachineStatus> canPause() {
        return EnumSet.of(RUNNING, WAITED);
    }

    public static EnumSet<MbbMachineStatus> canResume() {
        return EnumSet.of(PAUSED);
    }

    public static EnumSet<MbbMachineStatus> canStop() {
        return EnumSet.of(PAUSED);
    }
}
