/*
 * Keeps one immutable config built from the Serial Port Profile UUID; the private constructor
 * makes the shared object from getSppConfig the only instance, and its UUID never changes.
 */
package com.huawei.audiobluetooth.layer.device.base;

import java.util.UUID;

/**
 * The RFCOMM service a device is reached on.
 */
public class UUIDConfig {
    /**
     * Serial Port Profile
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static final UUIDConfig SPP_CONFIG = new UUIDConfig(SPP_UUID);

    private final UUID rfcommUUID;

    private UUIDConfig(UUID rfcommUUID) {
        this.rfcommUUID = rfcommUUID;
    }

    public static UUIDConfig getSppConfig() {
        return SPP_CONFIG;
    }

    public UUID getRfcommUUID() {
        return rfcommUUID;
    }
}
