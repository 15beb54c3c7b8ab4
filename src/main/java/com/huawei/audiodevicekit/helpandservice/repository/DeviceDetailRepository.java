/*
 * Model contract for the device detail presenter, with an empty callback interface.
 */
package com.huawei.audiodevicekit.helpandservice.repository;

import com.huawei.mvp.model.MvpModel;

public interface DeviceDetailRepository extends MvpModel {

    interface DeviceDetailCallback {

    }
}
