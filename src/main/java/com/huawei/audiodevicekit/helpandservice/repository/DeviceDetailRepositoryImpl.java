/*
 * Repository that accepts a callback and does nothing with it.
 */
package com.huawei.audiodevicekit.helpandservice.repository;

public class DeviceDetailRepositoryImpl implements DeviceDetailRepository {

    public DeviceDetailRepositoryImpl(DeviceDetailCallback callback) {

    }
}
