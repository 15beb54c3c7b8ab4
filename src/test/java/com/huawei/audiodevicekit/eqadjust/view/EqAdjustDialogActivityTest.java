package com.huawei.audiodevicekit.eqadjust.view;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The EQ picker opens as a dialog over the calling page, reads the headset's preset and sets the
 * one chosen, then closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EqAdjustDialogActivityTest {
    private StandInHeadset headset;

    @Before
    public void connect() throws Exception {
        headset = StandInLink.connectApp();
        // as the device page does before it opens this page
        AudioBluetoothApi.getInstance().currentDeviceSwitchTo(StandInHeadset.MAC);
    }

    @After
    public void disconnect() {
        headset.stop();
    }

    @Test
    public void chosenPresetIsSetOnTheHeadset() {
        EqAdjustDialogActivity page = Robolectric.buildActivity(EqAdjustDialogActivity.class,
            new Intent().putExtra("page_name", "SoundQualityActivity")).setup().get();
        idleUntil(() -> headset.getReceived().contains("2B4A"));
        LaunchApp.dialogRow(1).findViewById(com.huawei.audiodevicekit.uikit.R.id.container).performClick();
        idleUntil(() -> headset.get("eq") == 2);
        assertTrue(page.isFinishing());
    }
}
