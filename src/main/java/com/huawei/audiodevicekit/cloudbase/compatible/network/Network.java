/*
 * Contract for asking whether a network connection is currently available.
 */
package com.huawei.audiodevicekit.cloudbase.compatible.network;

public interface Network {
    boolean isConnected();
}
