package com.huawei.audiodevicekit.touchsettings;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.common.DeviceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The config-driven touch page (HONEY, its tabs from touchsetting/config_zaab.json) against the
 * stand-in headset.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TouchSettingActivityTest {
    private static final String MAC = StandInHeadset.MAC;

    private StandInHeadset headset;

    @Before
    public void connect() throws Exception {
        headset = StandInLink.connectApp();
    }

    @After
    public void disconnect() {
        StandInLink.disconnect(headset);
    }

    /** The rows on the page whose primary text is the given one, top to bottom. */
    private static List<MultiUsageTextView> rows(View view, String text, List<MultiUsageTextView> found) {
        if (view instanceof MultiUsageTextView
            && text.equals(String.valueOf(((MultiUsageTextView) view).getPrimacyTextView().getText()))) {
            found.add((MultiUsageTextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
        return found;
    }

    @Test
    public void configDrivenPageShowsAndSetsTheDoubleClick() {
        // as the device page's touch card does for the connected headset
        DeviceManager.getInstance().setDeviceProductId("ZAAB");
        TouchSettingActivity page = StandInLink.open(TouchSettingActivity.class,
            new Intent().putExtra("productId", "ZAAB").putExtra("deviceId", MAC));
        String playPause = page.getString(R.string.fiji_touch_settings_play_pause);
        String previous = page.getString(R.string.otter_touch_settings_previous);
        View root = page.getWindow().getDecorView();
        // the left ear's list comes first
        idleUntil(() -> !rows(root, playPause, new ArrayList<>()).isEmpty()
            && rows(root, playPause, new ArrayList<>()).get(0).getCheckedState());

        MultiUsageTextView leftPrevious = rows(root, previous, new ArrayList<>()).get(0);
        leftPrevious.performClick();
        idleUntil(() -> headset.get("gesture.double.left") == 7
            && rows(root, previous, new ArrayList<>()).get(0).getCheckedState());
        assertEquals(2, headset.get("gesture.double.right"));
    }

}
