/*
 * An empty generic interface with no methods, taking type parameter T.
 */
package com.huawei.audiodevicekit.utils.interfaces;

public interface DeviceObserver<T> {
}
