package com.huawei.audiodevicekit.datarouter.collector.mbb.exception;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbRuntimeException;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;

/**
 * A machine was paused, resumed or stopped for a headset it was never started for.
 */
public class MbbMachineNotStartException extends MbbRuntimeException {
    private static final long serialVersionUID = 8209532467155322404L;

    public MbbMachineNotStartException(String mac) {
        super("mbb machine is not started for " + BluetoothUtils.convertMac(mac));
    }
}
