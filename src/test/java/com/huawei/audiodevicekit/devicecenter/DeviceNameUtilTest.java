package com.huawei.audiodevicekit.devicecenter;

import static org.junit.Assert.assertEquals;

import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiodevicekit.devicecenter.helper.DeviceNameUtil;

import org.junit.Test;

/**
 * The headset's own name is kept unless it is one of the internal product names.
 */
public class DeviceNameUtilTest extends DeviceCenterFixture {
    @Test
    public void aNameThatIsOnlyPartOfAnInternalNameIsKept() {
        DeviceInfo device = new DeviceInfo();
        device.setDeviceProductId("ZAA7");
        device.setDeviceName("Ian");
        DeviceNameUtil.checkDeviceName(2, device);
        assertEquals("Ian", device.getDeviceName());
    }
}
