/*
 * Registers two HQ listeners on a CodecManager, removes one, and then connects the audio-accessory
 * SDK by calling its listener directly. Only the listener still registered may hear the HQ state,
 * so heard must end with exactly one code.
 */
package com.huawei.audiodevicekit.qualitymode.codec;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.core.qualitymode.QualityModeService;
import com.huawei.common.aamsdk.AamSdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * HQ card listeners of the codec manager, with the system audio-accessory service not yet connected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CodecManagerTest {
    @Test
    public void aRemainingListenerStillHearsTheHqStateOnceTheServiceConnects() {
        List<Integer> heard = new ArrayList<>();
        QualityModeService.QualityMode kept = heard::add;
        QualityModeService.QualityMode dropped = code -> { };
        CodecManager manager = new CodecManager(StandInHeadset.MAC, null);
        manager.addHqActiveListener(kept);
        manager.addHqActiveListener(dropped);
        manager.removeHqActiveListener(dropped);

        // A new inner listener of the SDK config singleton reports the connection, which triggers
        // the HQ report to the listeners still registered.
        AamSdkConfig.getInstance().new AamSdkListener().onConnectStateChange(true);
        // The kept listener is removed and the shared connect state set back to false, so later
        // tests start disconnected.
        manager.removeHqActiveListener(kept);
        AamSdkConfig.getInstance().setConnectState(false);
        assertEquals(1, heard.size());
    }
}
