/*
 * Connects a StandInHeadset after seeding the device database, the experience-plan flag and the
 * analytics setup. It registers a capability listener and a value listener, then pushes raw frames
 * from the headset. The test waits first for the capability answer, then for a new analytics
 * event, and checks the last reported event's payload. The @After method takes the SPP link down
 * and waits for it to close before unregistering and stopping the headset. It also deletes the
 * stored record, because that record is shared process state.
 */
package com.huawei.audiodevicekit.bigdata.api;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.bigdata.utils.HiAnalyticsUtils;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.storage.db.greendao.manager.FreshDatabase;
import com.huawei.audiodevicekit.utils.ByteStringUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.hianalytics.process.HiAnalyticsInstance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The headset's big-data channel (MBB service 10): its capability query is answered, and the UE
 * record it pushes reaches the analytics SDK as a key_smartaccessory_upload event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BigDataApiTest {
    private static final String MAC = StandInHeadset.MAC;

    private StandInHeadset headset;

    @After
    public void disconnect() {
        // Waits until the SPP state is 0 or below before unregistering, so no listener is removed
        // while the link is still closing.
        AudioBluetoothApi.getInstance().disconnectDeviceSpp(MAC);
        idleUntil(() -> AudioBluetoothApi.getInstance().getDeviceSppState(MAC) <= 0);
        AudioBluetoothApi.getInstance().unregisterNotifyListeners(MAC);
        AudioBluetoothApi.getInstance().unregisterDevice(MAC);
        headset.stop();
        // The stored record would change how later link tests in this process treat the headset.
        DbDeviceMessageDaoManager.deleteDevice(MAC);
    }

    @Test
    public void capabilityQueryIsAnsweredAndUeRecordIsReported() throws Exception {
        // A fresh database holding a record with the headset's serial and firmware; the upload's
        // "ver" field is checked against that firmware.
        FreshDatabase.open();
        DeviceMessage stored = new DeviceMessage();
        stored.setDeviceMac(MAC);
        stored.setSn(StandInHeadset.SERIAL);
        stored.setDeviceSoftVersion(StandInHeadset.FIRMWARE);
        DbDeviceMessageDaoManager.insertDeviceMessage(stored);
        // Sets the experience-plan flag and big-data support before init, so the analytics path is
        // enabled when it starts.
        SpUtils.getInstance().putBoolean("isJoinExperienceProgram", true);
        HiAnalyticsUtils.setIsSupportBigData(true);
        HiAnalyticsUtils.init("");

        // Connects only after the record and the flags are in place.
        headset = StandInLink.connect();

        AtomicInteger answered = new AtomicInteger();
        // Counts onSupported calls; the wait below needs exactly one.
        BigDataApi.registerCapabilityListener(MAC, new BigDataApi.CapabilityListener() {
            @Override
            public void onSupported() {
                answered.incrementAndGet();
            }

            @Override
            public void onUnsupported() {
            }
        });
        // Registered before any frame is sent, so the pushed record has a listener to reach.
        BigDataApi.registerValueListener(MAC);
        headset.sendRaw(StandInHeadset.frame(new byte[] {0x0A, 0x0E, 0x01, 0x01, 0x00}));
        idleUntil(() -> answered.get() == 1);

        // Takes the count before sending, so the wait below reacts only to events this frame
        // causes.
        int before = HiAnalyticsInstance.getReported().size();
        byte[] param = "{\"ver\":\"0.1\",\"code\":\"0x1F\"}".getBytes(StandardCharsets.UTF_8);
        // The JSON param is appended after the header bytes, and its length is written as a single
        // byte.
        headset.sendRaw(StandInHeadset.frame(ByteStringUtils.concat(
            new byte[] {0x0A, 0x0D, 0x01, 0x01, 0x03, 0x02, 0x04, 0x00, 0x00, 0x00, 0x2A, 0x04, (byte) param.length},
            param)));
        idleUntil(() -> HiAnalyticsInstance.getReported().size() > before);

        List<HiAnalyticsInstance.Event> reported = HiAnalyticsInstance.getReported();
        // Takes the newest event, the one the pushed frame produced.
        HiAnalyticsInstance.Event event = reported.get(reported.size() - 1);
        assertEquals("key_smartaccessory_upload", event.eventId);
        String upload = event.data.get("smartaccessory_upload");
        // The payload must carry the record's type and event ID, and the firmware stored in the
        // database as its version.
        assertTrue(upload, upload.contains("\"data_type\":\"ue\"") && upload.contains("\"event_id\":\"42\"")
            && upload.contains("\"ver\":\"" + StandInHeadset.FIRMWARE + "\""));
    }
}
