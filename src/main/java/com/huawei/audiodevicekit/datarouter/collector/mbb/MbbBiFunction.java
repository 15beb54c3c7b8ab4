package com.huawei.audiodevicekit.datarouter.collector.mbb;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;

/**
 * A two-argument function of an MBB machine step that may fail with an MBB error.
 */
public interface MbbBiFunction<T, U, R> {
    R apply(T input, U data) throws MbbTransportException;
}
