package com.huawei.audiodevicekit.smartpassthrough;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.smartpassthrough.view.SmartPassThroughActivity;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Smart pass-through page against the stand-in headset: the switch and the revert time show what
 * the headset holds; turning it on and choosing 15 minutes sets both on the headset; the time row
 * is disabled while off; the page closes when the link drops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartPassThroughActivityTest {
    private static final String MAC = StandInHeadset.MAC;

    private StandInHeadset headset;

    @Before
    public void connect() throws Exception {
        // as the application does when it starts
        ContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        SpUtils.init("Genesis");
        headset = StandInLink.connect();
    }

    @After
    public void disconnect() {
        headset.stop();
    }

    @Test
    public void switchAndRevertTimeAreSetOnTheHeadset() {
        ActivityController<SmartPassThroughActivity> controller = Robolectric.buildActivity(
            SmartPassThroughActivity.class, new Intent().putExtra("mac", MAC)).setup();
        SmartPassThroughActivity page = controller.get();
        MultiUsageTextView state = page.findViewById(R.id.passThrough_state);
        MultiUsageTextView time = page.findViewById(R.id.passThrough_time);
        idleUntil(() -> headset.getReceived().contains("2B8E") && "5 minutes".equals(String.valueOf(time.getInfoTextView().getText())));
        assertFalse(state.getCheckedState());
        assertFalse(time.isEnabled());

        state.getSwitchViewHotZone().performClick();
        idleUntil(() -> headset.get("pass.through") == 1 && state.getCheckedState());
        assertTrue(time.isEnabled());

        time.performClick();
        LaunchApp.dialogRow(0).performClick();
        idleUntil(() -> headset.get("pass.through.time") == 15 && "15 minutes".equals(String.valueOf(time.getInfoTextView().getText())));
        assertEquals(1, headset.get("pass.through"));

        AudioBluetoothApi.getInstance().disconnectDeviceSpp(MAC);
        idleUntil(page::isFinishing);
    }
}
