package com.huawei.audiodevicekit.storage.state;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;

/**
 * Support and dismiss state of a headset's feature tips, read from its stored device record: for
 * "fm" the support flag is isSupportFm and the tips count as dismissed once haveClickedMusicFmTips
 * is set. Unknown devices and other tips give 0.
 */
public class TipsStateStore {
    private static final TipsStateStore INSTANCE = new TipsStateStore();

    private TipsStateStore() {
    }

    public static TipsStateStore getInstance() {
        return INSTANCE;
    }

    /**
     * 1 when the headset supports the feature of the tips.
     */
    public int getSupportState(String mac, String tips) {
        DeviceMessage device = DbDeviceMessageDaoManager.queryDevice(mac);
        if (device == null || !"fm".equals(tips)) {
            return 0;
        }
        return device.getIsSupportFm();
    }

    /**
     * 1 when the user dismissed the tips.
     */
    public int getDismissState(String mac, String tips) {
        DeviceMessage device = DbDeviceMessageDaoManager.queryDevice(mac);
        if (device == null || !"fm".equals(tips)) {
            return 0;
        }
        return device.getHaveClickedMusicFmTips() ? 1 : 0;
    }
}
