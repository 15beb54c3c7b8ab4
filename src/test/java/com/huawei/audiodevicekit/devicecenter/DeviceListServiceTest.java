package com.huawei.audiodevicekit.devicecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.core.devicecenter.DeviceCenterService;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;

import router.core.service.api.ServiceLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The device list service other parts reach by its route, with the stand-in headset stored as an added
 * device.
 */
public class DeviceListServiceTest extends DeviceCenterFixture {
    private StandInHeadset headset;

    @Before
    public void setUp() throws Exception {
        // paired, its data link not answering: the list keeps what is stored
        headset = StandInHeadset.pair();
        storeHeadset();
    }

    @After
    public void tearDown() {
        headset.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void deviceListReportsTheStoredHeadsetAndRemovesIt() {
        DeviceCenterService service =
            (DeviceCenterService) ServiceLocator.getService("/devicecenter/service/DeviceCenterRouterApi");
        AtomicReference<List<DeviceMessage>> devices = new AtomicReference<>();
        List<String> reports = new CopyOnWriteArrayList<>();
        service.queryDeviceState("page", data -> {
            devices.set(new ArrayList<>((List<DeviceMessage>) data));
            reports.add(devices.get().size()
                + (DbDeviceMessageDaoManager.queryDevice(StandInHeadset.MAC) == null ? " unstored" : " stored"));
        });
        service.startScan();
        StandInLink.idleUntil(() -> devices.get() != null && !devices.get().isEmpty());
        // stored and bonded: one entry, however many sources (database, system, cloud) report it
        long settled = System.currentTimeMillis() + 2000;
        StandInLink.idleUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(1, devices.get().size());
        assertEquals(StandInHeadset.MAC, devices.get().get(0).getDeviceMac());

        // a source that answers late may report the bonded headset again, so any report after the removal counts
        int reported = reports.size();
        service.removeDevice(StandInHeadset.MAC);
        StandInLink.idleUntil(() -> reports.subList(reported, reports.size()).stream()
            .anyMatch(r -> r.startsWith("0 ")));
        // its record is gone by then, or the home (DeviceManageApi) drops the report as one device short
        List<String> afterRemoval = new ArrayList<>(reports.subList(reported, reports.size()));
        assertTrue(afterRemoval.toString(), afterRemoval.contains("0 unstored"));
        service.release();
    }
}
