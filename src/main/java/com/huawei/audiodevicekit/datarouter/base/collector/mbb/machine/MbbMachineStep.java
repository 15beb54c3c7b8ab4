/*
 * A single machine step: given the context, an input and extra parameters, it returns a result or
 * throws MbbTransportException.
 */
package com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;

public interface MbbMachineStep<INPUT, RESULT> {

    /**
     * 状态机的单步执行
     *
     */
    RESULT next(MachineContext context, INPUT input, Object... parameters) throws MbbTransportException;
}
