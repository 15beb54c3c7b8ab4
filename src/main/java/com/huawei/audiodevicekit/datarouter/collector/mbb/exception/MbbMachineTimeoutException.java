/*
 * Signals that waiting for an Mbb of a given type timed out. It keeps the Mbb and the type byte
 * and builds the message from them on every getMessage call. DeviceMbbMachine.call catches it
 * ahead of other transport errors and passes it to each subscriber's onError.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.exception;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.Mbb;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;
import com.huawei.audiodevicekit.kitutils.utils.ByteUtils;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

/**
 * mbb超时异常的Exception
 *
 */
public class MbbMachineTimeoutException extends MbbTransportException {
    private static final long serialVersionUID = -7412460203964065729L;
    private final Mbb mbb;
    private final byte type;
    
    /**
     * MbbMachineTimeoutException Constructor
     * 
     * @param mbb mbb
     * @param type specification type
     */
    public MbbMachineTimeoutException(@NonNull Mbb mbb, byte type) {
        this.mbb = mbb;
        this.type = type;
    }
    
    @Nullable
    @Override
    public String getMessage() {
        // Nothing is given to the super constructor, so the text exists only here, with the type
        // byte written as hex.
        return ObjectUtils.format("wait for mbb timeout: %s[%s]", mbb, ByteUtils.toHexString(type));
    }
}
