package com.huawei.audiodevicekit.smartpassthrough;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;

import android.app.Application;
import android.content.Intent;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.smartpassthrough.view.SmartPassThroughActivity;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.SpUtils;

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
 * Smart pass-through page against the stand-in headset (its switch and revert time run from the start in
 * PassThroughFromStartTest): the page closes when the link drops.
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
    public void pageClosesWhenTheLinkDrops() {
        ActivityController<SmartPassThroughActivity> controller = Robolectric.buildActivity(
            SmartPassThroughActivity.class, new Intent().putExtra("mac", MAC)).setup();
        SmartPassThroughActivity page = controller.get();
        MultiUsageTextView time = page.findViewById(R.id.passThrough_time);
        idleUntil(() -> headset.getReceived().contains("2B8E") && "5 minutes".equals(String.valueOf(time.getInfoTextView().getText())));

        AudioBluetoothApi.getInstance().disconnectDeviceSpp(MAC);
        idleUntil(page::isFinishing);
    }
}
