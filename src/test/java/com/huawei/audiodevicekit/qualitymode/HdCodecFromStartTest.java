package com.huawei.audiodevicekit.qualitymode;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiobluetooth.layer.bluetooth.A2dpHelper;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.devicesettings.adapter.AudioSettingAdapter;
import com.huawei.audiodevicekit.devicesettings.view.AudioSettingActivity;
import com.huawei.audiodevicekit.qualitymode.codec.BluetoothCodecHelper;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the app's start: the headset's settings page asks the quality-mode service for HD sound
 * (the headset's support, the phone's A2DP codec); this phone's hidden codec API is not reachable,
 * so the page drops its HD audio codec card, as the code handles it. Before the A2DP profile
 * connects, the phone's local codec list is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class HdCodecFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void codecCardGoesWithoutAnHdCodec() throws Exception {
        Activity home = LaunchApp.openHome();
        Activity more = LaunchApp.openRow(LaunchApp.openDeviceSettings(home), "Settings");
        assertEquals(AudioSettingActivity.class, more.getClass());
        View root = more.getWindow().getDecorView();
        idleUntil(() -> LaunchApp.findText(root, "Wear detection") != null);
        // the list the page was given holds the codec card until the quality-mode answer drops it
        AudioSettingAdapter cards = (AudioSettingAdapter) LaunchApp.findView(root, RecyclerView.class).getAdapter();
        idleUntil(() -> !cards.containsCard("hd_decoder"));
        assertNull(LaunchApp.findText(root, "HD audio codec"));
    }

    @Test
    public void noLocalCodecsWhileTheA2dpProfileIsNotConnected() {
        A2dpHelper a2dp = A2dpHelper.getInstance();
        BluetoothA2dp proxy = a2dp.getBluetoothA2dp();
        a2dp.setBluetoothA2dp(null);
        try {
            assertTrue(BluetoothCodecHelper.getLocalCodecConfigs(StandInHeadset.MAC).isEmpty());
        } finally {
            a2dp.setBluetoothA2dp(proxy);
        }
    }
}
