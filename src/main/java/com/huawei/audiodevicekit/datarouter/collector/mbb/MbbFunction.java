package com.huawei.audiodevicekit.datarouter.collector.mbb;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;

/**
 * A function of an MBB machine step that may fail with an MBB error.
 */
public interface MbbFunction<T, R> {
    R apply(T input) throws MbbTransportException;
}
