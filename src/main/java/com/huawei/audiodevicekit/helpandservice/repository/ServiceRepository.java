/*
 * Empty model contract for the service presenter, with an empty callback interface.
 */
package com.huawei.audiodevicekit.helpandservice.repository;

import com.huawei.mvp.model.MvpModel;

public interface ServiceRepository extends MvpModel {
    interface ServiceCallback {

    }
}
