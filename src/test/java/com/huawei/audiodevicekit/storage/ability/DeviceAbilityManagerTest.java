/*
 * Checks that DeviceAbilityManager writes an ability into a stored headset row. A row is inserted
 * for one MAC, the voice_wakeup ability is set to 1, and the row read back by that MAC carries the
 * value in its voice wakeup field.
 */
package com.huawei.audiodevicekit.storage.ability;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.storage.db.greendao.manager.FreshDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A headset's abilities as the app learns them, kept for the next start in audio_device_kit.db.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceAbilityManagerTest {
    private static final String MAC = "AA:BB:CC:DD:EE:01";

    @Test
    public void voiceWakeupAbilityIsStoredForASavedHeadset() throws Exception {
        FreshDatabase.open();
        DeviceMessage headset = new DeviceMessage();
        headset.setDeviceMac(MAC);
        // The headset row is saved before updateAbility runs, because the ability is checked on an
        // existing row.
        DbDeviceMessageDaoManager.insertDeviceMessage(headset);

        DeviceAbilityManager.getInstance().updateAbility(MAC, "voice_wakeup", 1);

        assertEquals(1, DbDeviceMessageDaoManager.queryDevice(MAC).getIsShowVoiceWakeup());
    }
}
