/*
 * Receives the silent upgrade switch state for the one device that startSilentOta selected,
 * holding its MAC, its database record and the service.
 */
package com.huawei.audiodevicekit.ota.service;

import com.huawei.audiodevicekit.ota.api.OTAServiceApi;
import com.huawei.audiodevicekit.ota.ui.listener.SilentFlagSwitchChangeListenerAdapter;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbSilentUpgradeRecord;
import com.huawei.audiodevicekit.utils.LogUtils;

class SilentSwitchResultListener extends SilentFlagSwitchChangeListenerAdapter {
    final String mac;
    final DbSilentUpgradeRecord record;
    final OTASilentService service;

    SilentSwitchResultListener(OTASilentService service, String mac,
            DbSilentUpgradeRecord record) {
        this.service = service;
        this.mac = mac;
        this.record = record;
    }

    @Override
    public void onGetSilentFlagSwitchResult(boolean enable) {
        // Only when the switch is on is the device tagged as current and its record handed to
        // downloadAndUpgrade; otherwise the flow ends with a log line.
        if (enable) {
            OTAServiceApi.getInstance().setCurrentDeviceTag(mac);
            service.downloadAndUpgrade(record);
        } else {
            LogUtils.i(OTASilentService.TAG, "silent switch is not open");
        }
    }
}
