package com.huawei.audiodevicekit.audiodetail.presenter;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;

import org.junit.Test;

/** Deleting the device from the device page; on its own, as the headset is gone afterwards. */
public class DeviceDetailPresenterDeleteTest extends DeviceDetailPageTestBase {
    @Test
    public void deletingTheDeviceTellsThePageOnceDone() {
        presenter.deleteDevice(StandInHeadset.MAC, "", false);

        StandInLink.idleUntil(() -> viewCalls.containsKey("onDeleteDeviceSuccess"));
    }
}
