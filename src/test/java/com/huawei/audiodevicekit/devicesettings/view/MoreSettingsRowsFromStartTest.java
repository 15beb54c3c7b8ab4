package com.huawei.audiodevicekit.devicesettings.view;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * From the app's start (FreeBuds Pro 2): the rows of Device settings and its Settings page that no other
 * from-start test takes: big volume switched on the headset and read back from it, and the device information
 * page showing the serial number and versions the headset reports. Big volume is offered in mainland China only:
 * the phone's region is set there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MoreSettingsRowsFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void bigVolumeIsSetOnTheHeadsetAndDeviceInfoShowsIt() throws Exception {
        Activity home = LaunchApp.openHome();
        StandInHeadset headset = StandInHeadset.current();
        Activity detail = LaunchApp.openDeviceSettings(home);
        Activity settings = LaunchApp.openRow(detail, "Settings");

        String title = settings.getString(R.string.fiji_more_settings_environment_increase_volume);
        LaunchApp.scrollTo(settings.findViewById(R.id.recycle_setting), title);
        // the page shows the headset's state once it has read it (the stand-in offers the older commands only);
        // the row is looked up each time, as rows coming and going rebind the list's views
        String key = "big.volume";
        idleUntil(() -> headset.getReceived().contains("2B80"));
        int before = headset.get(key);
        idleUntil(() -> shows(settings, title, before == 1));
        row(settings, title).getSwitchViewHotZone().performClick();
        idleUntil(() -> headset.get(key) == 1 - before && shows(settings, title, before == 0));
        assertEquals(1 - before, headset.get(key));

        // device information: what the headset reports about itself
        settings.finish();
        StandInLink.idle(20);
        Activity info = LaunchApp.openRow(detail, "Device information");
        assertEquals(AudioAppDeviceInfoActivity.class, info.getClass());
        MultiUsageTextView sn = info.findViewById(R.id.sn);
        MultiUsageTextView soft = info.findViewById(R.id.soft_version);
        idleUntil(() -> StandInHeadset.SERIAL.contentEquals(sn.getInfoTextView().getText()));
        assertEquals(headset.getFirmware(), soft.getInfoTextView().getText().toString());
    }

    /** The shown settings row with this title, or null. */
    public static MultiUsageTextView row(Activity page, String title) {
        View view = LaunchApp.findText(page.getWindow().getDecorView(), title);
        while (view != null && !(view instanceof MultiUsageTextView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return (MultiUsageTextView) view;
    }

    /** Whether the row with this title is shown, on (checked) or off. */
    public static boolean shows(Activity page, String title, boolean checked) {
        MultiUsageTextView row = row(page, title);
        return row != null && row.getCheckedState() == checked;
    }
}
