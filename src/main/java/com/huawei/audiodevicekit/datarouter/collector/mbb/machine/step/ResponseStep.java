/*
 * Sends a fixed reply message through the context when reached and returns its input unchanged.
 * The send outcome only reaches the logging callbacks and does not change what next returns.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.machine.step;

import com.huawei.audiodevicekit.datarouter.base.collector.DataBytes;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.Mbb;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MachineContext;
import com.huawei.audiodevicekit.datarouter.collector.mbb.tlv.MbbTLV;
import com.huawei.audiodevicekit.kitutils.utils.ByteUtils;

/**
 * response to mobile board step.
 *
 */
public class ResponseStep<INPUT> extends AbstractStep<INPUT, INPUT> {
    private final Mbb mbb;
    private final MbbTLV responseData;

    public ResponseStep(AbstractStep<?, INPUT> previousStep, Mbb mbb, MbbTLV responseData) {
        super(previousStep);
        this.mbb = mbb;
        this.responseData = responseData;
    }

    @Override
    public INPUT next(MachineContext context, INPUT data, Object... objects) {
        byte type = responseData.type();
        // The frame is built from the command, the TLV type, its length cast to a byte, and its
        // value. A length above 255 keeps only its low eight bits, so 300 becomes 44.
        context.sendMbb(DataBytes.of(mbb, type, (byte) responseData.length(), responseData.value()),
            bytes -> context.info("send mbb %s[%s] success", mbb, ByteUtils.toHexString(type)), errorCode ->
                context.error("send mbb %s[%s] failed: %d", mbb, ByteUtils.toHexString(type), errorCode));
        return data;
    }
}
