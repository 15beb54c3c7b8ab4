package com.huawei.audiodevicekit.hearing.basesettings;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.hearing.R;
import com.huawei.audiodevicekit.kitutils.utils.ByteUtils;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.ConvertUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.secret.CryptoUtils;
import com.huawei.audiogenesis.start.LaunchApp;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The scene switches of hearing enhancement: the headset gets them as one bit each (enhance, speech,
 * ambient); none set means all on; the last scene on cannot be turned off, the page offers to turn
 * enhancement off instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HearingBaseSettingsActivityTest {
    private static final String MAC = StandInHeadset.MAC;

    private StandInHeadset headset;

    @After
    public void disconnect() {
        StandInLink.disconnect(headset);
    }

    @Test
    public void sceneSwitchesGoToTheHeadsetAsBitsAndTheLastSceneStaysOn() throws Exception {
        headset = StandInLink.connectApp();
        headset.set("hearing.aid", 1);
        SpUtils.getInstance().putBoolean(CryptoUtils.encrypt(MAC, ConvertUtils.getSimplifiedMac(MAC)) + "hearing_has_test", true);
        HearingBaseSettingsActivity page = StandInLink.open(HearingBaseSettingsActivity.class,
            new Intent().putExtra("modelId", StandInHeadset.MODEL_ID));

        // no scene stored in the headset: all three are set on
        idleUntil(() -> headset.get("hearing.environment") == bits(true, true, true));
        MultiUsageTextView call = page.findViewById(R.id.mlt_call_enhance);
        MultiUsageTextView read = page.findViewById(R.id.mlt_read_enhance);
        idleUntil(() -> call.getCheckedState() && read.getCheckedState());

        // this model has no conversation scene (the feature list names another model): call off leaves reading
        call.getSwitchViewHotZone().performClick();
        idleUntil(() -> headset.get("hearing.environment") == bits(false, false, true));

        // reading is the last scene on: it stays on and the page asks whether to turn enhancement off
        read.getSwitchViewHotZone().performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertNotNull(LaunchApp.findText(ask.getWindow().getDecorView(), "Turn off hearing enhancement?"));
        assertEquals(bits(false, false, true), headset.get("hearing.environment"));
    }

    private static int bits(boolean enhance, boolean speech, boolean ambient) {
        return ByteUtils.booleanArrayToByte(new boolean[] {enhance, speech, ambient}) & 0xFF;
    }
}
