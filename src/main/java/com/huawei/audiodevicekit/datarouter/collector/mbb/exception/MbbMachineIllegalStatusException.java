/*
 * Builds the runtime error raised when an MBB machine is asked to change state while its current
 * status is outside the set that change allows.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.exception;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbRuntimeException;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MbbMachineStatus;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.util.EnumSet;

/**
 * A machine was asked to change state from a state that does not allow it.
 */
public class MbbMachineIllegalStatusException extends MbbRuntimeException {
    private static final long serialVersionUID = -1391875470916734452L;

    private MbbMachineIllegalStatusException(String message) {
        super(message);
    }

    /**
     * The constructor is private, so this is the only way to create one; the message names the
     * current status and the allowed set, each printed through its toString.
     */
    public static MbbMachineIllegalStatusException of(MbbMachineStatus current, EnumSet<MbbMachineStatus> allowed) {
        return new MbbMachineIllegalStatusException(
                ObjectUtils.format("mbb machine status is %s, expected one of %s", current, allowed));
    }
}
