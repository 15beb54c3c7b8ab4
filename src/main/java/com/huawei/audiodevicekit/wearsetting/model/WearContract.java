package com.huawei.audiodevicekit.wearsetting.model;

import com.huawei.mvp.model.MvpModel;

public interface WearContract extends MvpModel {
    /**
     * Both setting and querying report through this one callback, with the device MAC and the
     * resulting state.
     */
    interface Callback {
        /**
         * Result of query wear status.
         *
         * @param mac mac address
         * @param wearState wear status
         */
        void onWearStateResult(String mac, int wearState);
    }

    /**
     * Set wear detection.
     *
     * @param enable true means enable, false means disabled.
     * @param macAddress mac address
     */
    void setWearDetection(boolean enable, String macAddress);

    /**
     * Query wear status.
     *
     * @param macAddress mac address.
     */
    void queryWearState(String macAddress);
}
